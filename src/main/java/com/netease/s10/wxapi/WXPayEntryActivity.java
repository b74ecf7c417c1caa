/*
 * Adds no code; all behaviour comes from WeixinHandlerActivity, exposed under this class name.
 */
package com.netease.s10.wxapi;

import com.netease.mpay.auth.WeixinHandlerActivity;

public class WXPayEntryActivity extends WeixinHandlerActivity {
}
