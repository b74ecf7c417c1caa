package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.utils.LoadingDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host and the game around SdkCdKey under Robolectric and prints what happens. Not in
 * the default test run; the README gives the command and its -D inputs. The tests use its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class CdKeyExample {
    /** Every extend call that the game gets, and the init code, in order. */
    final List<String> calls = new CopyOnWriteArrayList<>();
    private int toastsSeen;
    Activity activity;
    SdkBase cdkey;

    /** Builds the Activity, the main inst with the props a main login leaves, and SdkCdKey. */
    void start(String config, String props, boolean gameInput) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkMgr.init(activity);
        JSONObject p = new JSONObject(props);
        // Only these: no prop of ours turns the key check off.
        for (String key : new String[]{"JF_GAMEID", "FULL_UIN", "USERINFO_AID", "CD_KEY_URL", "CD_KEY_SIGN_KEY", "PACKET_ID"}) {
            if (p.has(key)) {
                SdkMgr.getInst().setPropStr(key, p.getString(key));
            }
        }
        SdkMgr.getInst().setFeature("MODE_CDKEY_GAME_INPUT", gameInput);
        SdkMgr.setExtendFuncListener(json -> {
            System.out.println("game got: " + json);
            calls.add(json);
        });
        cdkey = SdkMgr.loadModule("com.netease.ntunisdk.SdkCdKey", new JSONObject(config),
                code -> {
                    System.out.println("finishInit " + code);
                    calls.add("finishInit " + code);
                });
    }

    void send(String methodId, String rest) throws Exception {
        SdkMgr.getInst().ntExtendFunc("{\"methodId\":\"" + methodId + "\"" + rest + "}");
    }

    /** The first call the game got with this methodId, or null. */
    String call(String methodId) {
        return calls.stream().filter(json -> json.contains("\"methodId\":\"" + methodId + "\"")).findFirst().orElse(null);
    }

    boolean got(String methodId) {
        return null != call(methodId);
    }

    UniCdKeyDialog keyDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof UniCdKeyDialog && d.isShowing() ? (UniCdKeyDialog) d : null;
    }

    /** Runs the main looper until done holds, or for at most ms (of both clocks). */
    boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String key = System.getProperty("key", "");
        start(System.getProperty("config", "{\"CD_KEY_URL\":\"http://127.0.0.1:8765\",\"CD_KEY_SIGN_KEY\":\"demo-sign-key\",\"PACKET_ID\":1}"),
                System.getProperty("props", "{\"JF_GAMEID\":\"g1\",\"FULL_UIN\":\"player@mail.test\",\"USERINFO_AID\":\"7\"}"),
                Boolean.getBoolean("gameInput"));
        LoadingDialog.getInstance(activity).show();
        send("loginPlugin", ",\"loginDoneCode\":" + Integer.getInteger("loginDoneCode", 0));
        until(() -> got("loginPluginCallback") || got("cdkeyGameInput") || null != keyDialog(), 5000);
        UniCdKeyDialog dialog = keyDialog();
        System.out.println("key dialog shows: " + (null != dialog));
        if (null != dialog && Boolean.getBoolean("cancel")) {
            dialog.cancel();
        } else if (null != dialog) {
            dialog.et.setText(key);
            dialog.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (got("cdkeyGameInput")) {
            send("cdkeyGameInputDone", ",\"cdkey\":" + JSONObject.quote(key) + ",\"showToast\":"
                    + !"false".equals(System.getProperty("showToast")));
        }
        until(() -> got("loginPluginCallback") || got("cdkeyActivate"), 5000);
        until(() -> false, 500);
        System.out.println("key dialog showing at the end: " + (null != keyDialog()));
        System.out.println("loading view showing at the end: " + LoadingDialog.getInstance(activity).isShowing());
    }
}
