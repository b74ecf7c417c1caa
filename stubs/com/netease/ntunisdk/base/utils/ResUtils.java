/*
 * Stand-in for the base SDK's ResUtils: finds the app's resource id by name and type.
 */
package com.netease.ntunisdk.base.utils;

import android.content.Context;

public class ResUtils {
    public static int getResId(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
