/*
 * Stand-in for the base SDK's SdkBase, the class every channel module extends. It holds a
 * module's props and features, reads its config, and routes extend calls between the modules and
 * the game. SdkMgr.getInst() is the main channel's inst, a plain SdkBase here.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.ntunisdk.base.function.ExtendFunc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBase {
    /** The props that a login leaves, cleared by resetCommonProp. */
    private static final String[] LOGIN_PROPS = {"FULL_UIN", "USERINFO_AID", "UNISDK_LOGIN_ERR_MSG"};

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<>();
    private final Set<String> features = new HashSet<>();

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public void init(OnFinishInitListener listener) {
    }

    /** Copies each key of the config into the props, then lets the module read its own keys. */
    void readConfig(JSONObject jo) {
        for (java.util.Iterator<String> it = jo.keys(); it.hasNext(); ) {
            doConfigVal(jo, it.next());
        }
        doSepcialConfigVal(jo);
    }

    protected void doConfigVal(JSONObject jo, String key) {
        if (jo.has(key)) {
            setPropStr(key, jo.optString(key));
        }
    }

    protected void doSepcialConfigVal(JSONObject jo) {
    }

    public String getPropStr(String key) {
        return getPropStr(key, "");
    }

    public String getPropStr(String key, String def) {
        String v = props.get(key);
        return null == v ? def : v;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int def) {
        try {
            return Integer.parseInt(getPropStr(key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setPropInt(String key, int value) {
        setPropStr(key, "" + value);
    }

    public boolean hasFeature(String name) {
        return features.contains(name);
    }

    public void setFeature(String name, boolean on) {
        if (on) {
            features.add(name);
        } else {
            features.remove(name);
        }
    }

    public void resetCommonProp() {
        for (String key : LOGIN_PROPS) {
            props.remove(key);
        }
    }

    /**
     * An extend call to the SDK: a registered methodId goes to its module, loginPluginCallback to
     * the game, anything else to each module.
     */
    public void ntExtendFunc(String json) throws JSONException {
        String m = new JSONObject(json).optString("methodId");
        SdkBase module = ExtendFunc.get(m);
        if (null != module) {
            module.extendFunc(json);
        } else if ("loginPluginCallback".equals(m)) {
            extendFuncCall(json);
        } else {
            for (SdkBase each : SdkMgr.modules) {
                each.extendFunc(json);
            }
        }
    }

    public void extendFunc(String json) {
    }

    /** Delivers an extend call to the game's listener. */
    public void extendFuncCall(String json) {
        if (null != SdkMgr.extendFuncListener) {
            SdkMgr.extendFuncListener.accept(json);
        }
    }

    public void saveClientLog(String type, String log) {
        UniSdkUtils.i("ClientLog", log);
    }

    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    public String getSDKVersion() {
        return SdkMgr.getBaseVersion();
    }

    public String getChannel() {
        return "main";
    }

    public void login() {
    }

    public void logout() {
    }

    public void upLoadUserInfo() {
    }

    public void checkOrder(OrderInfo orderInfo) {
    }

    public void openManager() {
    }

    public String getLoginUid() {
        return null;
    }

    public String getLoginSession() {
        return null;
    }
}
