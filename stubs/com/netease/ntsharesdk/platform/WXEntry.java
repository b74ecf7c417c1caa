/*
 * Stand-in for the sign-in SDK's WXEntry, which the app's entry activity extends: a plain Activity
 * so that the entry activity opens. No sign-in service is reached.
 */
package com.netease.ntsharesdk.platform;

import android.app.Activity;

public class WXEntry extends Activity {
}
