/*
 * Stand-in for the base SDK's LoadingDialog: the loading view that the host shows while a module
 * works. SdkCdKey reaches getInstance(Activity) and dismiss by reflection.
 */
package com.netease.ntunisdk.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    private static LoadingDialog inst;
    private final ProgressDialog dialog;

    private LoadingDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    public static LoadingDialog getInstance(Activity activity) {
        if (null == inst || inst.dialog.getOwnerActivity() != activity) {
            inst = new LoadingDialog(activity);
            inst.dialog.setOwnerActivity(activity);
        }
        return inst;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
