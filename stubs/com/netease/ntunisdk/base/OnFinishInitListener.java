/*
 * Stand-in for the base SDK's init listener: a module reports its init result code here.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
