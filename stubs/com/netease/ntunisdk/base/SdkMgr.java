/*
 * Stand-in for the base SDK's SdkMgr: it makes the main channel's inst, creates each module by
 * class name, gives it its config and inits it, and holds the game's extend-call listener.
 * The base version is 1.6.4 unless the system property baseVersion gives another.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class SdkMgr {
    private static SdkBase inst;
    static final List<SdkBase> modules = new ArrayList<>();
    static Consumer<String> extendFuncListener;

    /** Makes a new main inst, which holds the props that the main login leaves. */
    public static SdkBase init(Context ctx) {
        inst = new SdkBase(ctx);
        modules.clear();
        return inst;
    }

    public static SdkBase getInst() {
        return inst;
    }

    public static String getBaseVersion() {
        return System.getProperty("baseVersion", "1.6.4");
    }

    /** Creates a module such as "com.netease.ntunisdk.SdkCdKey", reads its config and inits it. */
    public static SdkBase loadModule(String className, JSONObject config, OnFinishInitListener listener) throws Exception {
        SdkBase module = (SdkBase) Class.forName(className).getConstructor(Context.class).newInstance(inst.myCtx);
        module.readConfig(config);
        modules.add(module);
        module.init(listener);
        return module;
    }

    public static void setExtendFuncListener(Consumer<String> listener) {
        extendFuncListener = listener;
    }
}
