/*
 * Adds no code; all behaviour comes from DouYinHandlerActivity, exposed under this package's class
 * name.
 */
package com.netease.s10.douyinapi;

import com.netease.mpay.auth.DouYinHandlerActivity;

public class DouYinEntryActivity extends DouYinHandlerActivity {
}
