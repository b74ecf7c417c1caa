/*
 * Stand-in for the base SDK's ExtendFunc registry: it ties a methodId to the module that handles
 * it, and SdkBase.ntExtendFunc looks the module up here.
 */
package com.netease.ntunisdk.base.function;

import com.netease.ntunisdk.base.SdkBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendFunc {
    private static final Map<String, SdkBase> modules = new ConcurrentHashMap<>();

    public static void register(String methodId, SdkBase module) {
        modules.put(methodId, module);
    }

    public static SdkBase get(String methodId) {
        return modules.get(methodId);
    }
}
