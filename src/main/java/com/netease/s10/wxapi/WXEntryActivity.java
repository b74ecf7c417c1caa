/*
 * Adds no code; every behaviour is inherited unchanged from WXEntry under this class name.
 */
package com.netease.s10.wxapi;

import com.netease.ntsharesdk.platform.WXEntry;

public class WXEntryActivity extends WXEntry {
}
