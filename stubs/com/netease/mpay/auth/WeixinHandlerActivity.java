/*
 * Stand-in for the sign-in SDK's WeixinHandlerActivity, which the app's entry activity extends: a plain Activity
 * so that the entry activity opens. No sign-in service is reached.
 */
package com.netease.mpay.auth;

import android.app.Activity;

public class WeixinHandlerActivity extends Activity {
}
