/*
 * Stand-in for the base SDK's HTTPCallback: HTTPQueue hands it the reply body ("" when no reply
 * came) and the item's transParam.
 */
package com.netease.ntunisdk.base.utils;

public interface HTTPCallback {
    boolean processResult(String result, String transParam);
}
