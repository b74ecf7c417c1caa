/*
 * Checks the app manifest: each of the three entry activities is exported and opens from the class
 * name the manifest records. It also checks that the app itself declares the ngpush permission.
 */
package com.netease.s10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void entryActivitiesOpenByTheirManifestNames() throws Exception {
        for (String name : new String[]{".wxapi.WXEntryActivity", ".wxapi.WXPayEntryActivity", ".douyinapi.DouYinEntryActivity"}) {
            // The ComponentName joins the package and the relative manifest name, and info.name
            // gives the full class name to load.
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, "com.netease.s10" + name), 0);
            assertTrue(name, info.exported);
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertFalse(name, activity.isFinishing());
        }
    }

    @Test
    public void appDeclaresThePermissionThatManifestNames() throws Exception {
        // The permission's packageName is the app's own package only when the app's manifest
        // declares it.
        assertEquals("com.netease.s10", ctx.getPackageManager().getPermissionInfo(Manifest.permission.ngpush, 0).packageName);
    }
}
