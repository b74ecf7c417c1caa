/*
 * Drives SdkCdKey through the CdKeyExample host against a CdKeyServer started for each test on a
 * free local port. Each test starts the host with a config, the login props and the game-input
 * feature, then sends loginPlugin or cdkeyGameInputDone. It then runs the main looper until the
 * game gets a given call, a toast shows or the key dialog opens. The host's calls list outlives
 * each start call, so a test that logs in twice clears it first.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import cdkeyserver.CdKeyServer;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.function.ExtendFunc;
import com.netease.ntunisdk.base.utils.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The plug-in's jobs, as the base SDK stand-in joins it, against the key server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCdKeyTest {
    /**
     * The server is started with this sign key, so config(url, KEY) passes the X-Client-Sign check
     * and any other key gets 401.
     */
    private static final String KEY = "sign-key";
    /**
     * The closing brace is left off so that a test can append more props; the username's space and
     * @ show up as "+" and "%40" in the logged query.
     */
    private static final String PROPS = "{\"JF_GAMEID\":\"g1\",\"FULL_UIN\":\"a b@mail.test\",\"USERINFO_AID\":\"7\"";
    private static final String ACTIVATE_ERROR = "CD key activation failed, please try again";
    /**
     * Only the host's parts are used, not its run test; each start builds a new Activity and main
     * inst.
     */
    private final CdKeyExample host = new CdKeyExample();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = CdKeyServer.start(0, KEY);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String config(String url, String key) {
        return "{\"CD_KEY_URL\":\"" + url + "\",\"CD_KEY_SIGN_KEY\":\"" + key + "\"}";
    }

    private void login(String config, boolean gameInput, int code) throws Exception {
        host.start(config, PROPS + "}", gameInput);
        host.send("loginPlugin", ",\"loginDoneCode\":" + code);
    }

    /**
     * Waits up to 5000 ms for the first call with this methodId and parses it; on a timeout the
     * assertion names the methodId.
     */
    private JSONObject await(String methodId) throws Exception {
        assertTrue(methodId, host.until(() -> host.got(methodId), 5000));
        return new JSONObject(host.call(methodId));
    }

    private void awaitToast(String text) throws Exception {
        assertTrue(text, host.until(() -> ShadowToast.showedToast(text), 2000));
    }

    private UniCdKeyDialog showDialog() throws Exception {
        login(config(url, KEY), false, 0);
        assertTrue(host.until(() -> null != host.keyDialog(), 5000));
        return host.keyDialog();
    }

    /**
     * optString with a null default gives null when the callback has no error key, so passing null
     * asserts that there is none.
     */
    private static void assertCallback(JSONObject callback, int code, String error) throws Exception {
        assertEquals(code, callback.getInt("loginDoneCode"));
        assertEquals(error, callback.optString("error", null));
    }

    @Test
    public void initFinishesWith0RegistersLoginPluginAndReadsPacketId() throws Exception {
        // Set only around login, where init reads it, and cleared in finally so that later tests
        // get the default 1.6.4.
        System.setProperty("baseVersion", "1.10.0");
        try {
            login("{\"CD_KEY_URL\":\"" + url + "\",\"CD_KEY_SIGN_KEY\":\"" + KEY + "\",\"PACKET_ID\":5}", false, 0);
        } finally {
            System.clearProperty("baseVersion");
        }
        // The init listener writes to calls before any extend call arrives, so finishInit comes
        // first.
        assertEquals("finishInit 0", host.calls.get(0));
        assertTrue(ShadowLog.getLogsForTag("SdkCdKey").stream().noneMatch(log -> log.msg.contains("base version")));
        assertSame(host.cdkey, ExtendFunc.get("loginPlugin"));
        await("cdkeyAuth");
        // PACKET_ID 5 from the config becomes subtype=5; without it, the test below logs
        // subtype=1.
        assertTrue(ShadowLog.getLogsForTag("ClientLog").get(0).msg.contains("cdkey_auth?subtype=5&"));
    }

    @Test
    public void injectedUrlAndSignKeyWinAndOneTrailingSlashIsCut() throws Exception {
        // The config points at port 1 with a wrong key, while the props carry the right URL with a
        // trailing slash. A 416 shows that the props won and that the slash was cut:
        // "/sdk//g1/cdkey_auth" would split into five parts and get 404.
        host.start(config("http://127.0.0.1:1", "wrong"),
                PROPS + ",\"CD_KEY_URL\":\"" + url + "/\",\"CD_KEY_SIGN_KEY\":\"" + KEY + "\"}", false);
        host.send("loginPlugin", ",\"loginDoneCode\":0");
        assertEquals(416, await("cdkeyAuth").getInt("retcode"));
    }

    @Test
    public void authAsksForAKeyWhenTheServerAnswers416() throws Exception {
        login(config(url, KEY), false, 0);
        assertEquals(416, await("cdkeyAuth").getInt("retcode"));
        assertTrue(host.until(() -> null != host.keyDialog(), 2000));
        // A 416 reply opens the key dialog, and the logged auth query carries the aid and channel
        // from the props.
        assertTrue(ShadowLog.getLogsForTag("ClientLog").get(0).msg.contains("subtype=1&aid=7&login_channel=main&username=a+b%40mail.test"));
    }

    @Test
    public void authPassesOnAFailedMainLoginAndFailsWithoutUrlOrSignKey() throws Exception {
        // A main login that failed with 3 is passed on unchanged, with no auth request.
        login(config(url, KEY), false, 3);
        assertCallback(await("loginPluginCallback"), 3, null);
        assertFalse(host.got("cdkeyAuth"));
        // An empty URL and an empty sign key each fail the login with code 10 before any request.
        for (String config : new String[]{config("", KEY), config(url, "")}) {
            host.calls.clear();
            login(config, false, 0);
            assertCallback(await("loginPluginCallback"), 10, "cdkey request url or sign key invalid");
        }
    }

    @Test
    public void authFailsWithTheServersMsgOrTheMinus2TextWithNoReply() throws Exception {
        // With a wrong sign key the server answers 401, and its msg becomes both the callback
        // error and the toast.
        login(config(url, "wrong"), false, 0);
        assertEquals(401, await("cdkeyAuth").getInt("retcode"));
        assertCallback(await("loginPluginCallback"), 10, "bad or missing X-Client-Sign");
        awaitToast("bad or missing X-Client-Sign");

        // With the server down, HTTPQueue hands back "" once its retries are spent, which gives a
        // fixed error and the "(-2)" toast.
        server.stop(0);
        host.calls.clear();
        login(config(url, KEY), false, 0);
        assertCallback(await("loginPluginCallback"), 10, "cdkey_auth result error");
        awaitToast("(-2)" + ACTIVATE_ERROR);
    }

    @Test
    public void dialogFocusesTheKeySendsItOnDoneAndStaysOpenOnRefusal() throws Exception {
        UniCdKeyDialog dialog = showDialog();
        // The dialog takes focus and shows the soft keyboard only after the looper has run.
        host.until(() -> false, 300);
        assertTrue(dialog.et.isFocused());
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // A click with an empty key field sends nothing.
        dialog.btn.performClick();
        host.until(() -> false, 300);
        assertFalse(host.got("cdkeyActivate"));

        dialog.et.setText("ABC-123");
        dialog.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done sends the key as a button click would; the 403 refusal only shows a toast and
        // leaves the dialog open with no callback, so the user can try again.
        assertEquals(403, await("cdkeyActivate").getInt("retcode"));
        awaitToast("cd key refused");
        assertTrue(dialog.isShowing());
        assertFalse(host.got("loginPluginCallback"));
    }

    @Test
    public void cancelFailsWithCode1AfterTheLoginPropsAreReset() throws Exception {
        showDialog().cancel();
        // Cancel fails with code 1. resetCommonProp clears FULL_UIN and UNISDK_LOGIN_ERR_MSG, so
        // the error message must be set after the reset to survive.
        assertCallback(await("loginPluginCallback"), 1, "cancel input sn");
        assertEquals("cancel input sn", SdkMgr.getInst().getPropStr("UNISDK_LOGIN_ERR_MSG"));
        assertEquals("", SdkMgr.getInst().getPropStr("FULL_UIN"));
    }

    @Test
    public void gameInputModeDismissesTheLoadingAndAsksTheGame() throws Exception {
        host.start(config(url, KEY), PROPS + "}", true);
        // The loading view is shown first so that the test can check that the plug-in dismisses it
        // before asking the game.
        LoadingDialog.getInstance(host.activity).show();
        host.send("loginPlugin", ",\"loginDoneCode\":0");
        await("cdkeyGameInput");
        assertFalse(LoadingDialog.getInstance(host.activity).isShowing());
        assertNull(host.keyDialog());
        assertFalse(ShadowLog.getLogsForTag("SdkCdKey").stream().anyMatch(log -> log.msg.contains("ClassNotFoundException")));
    }

    @Test
    public void gameInputDoneFailsOnAnEmptyKeyWithAToastOnlyWhenAsked() throws Exception {
        host.start(config(url, KEY), PROPS + "}", true);
        // showToast false keeps the toast back; the second send leaves showToast out and gets the
        // toast, so it is on by default.
        host.send("cdkeyGameInputDone", ",\"cdkey\":\"\",\"showToast\":false");
        assertCallback(await("loginPluginCallback"), 10, "game input cdkey invalid");
        host.until(() -> false, 300);
        assertEquals(0, ShadowToast.shownToastCount());
        host.send("cdkeyGameInputDone", ",\"cdkey\":\"\"");
        awaitToast("Please enter a valid CD key");
    }

    @Test
    public void gameInputDoneSendsTheKeyAndFailsOnRefusal() throws Exception {
        host.start(config(url, KEY), PROPS + "}", true);
        // The key comes from the game without a dialog, so here a refusal fails the login with
        // code 10 and the server's msg.
        host.send("cdkeyGameInputDone", ",\"cdkey\":\"ABC-123\"");
        assertEquals(403, await("cdkeyActivate").getInt("retcode"));
        assertCallback(await("loginPluginCallback"), 10, "cd key refused");
        awaitToast("cd key refused");
    }
}
