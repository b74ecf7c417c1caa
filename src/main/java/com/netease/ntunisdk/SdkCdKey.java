/*
 * Holds a successful channel login until a per-account activation key is confirmed with a server
 * whose base URL and HMAC signing key come from config. The manager calls extendFunc with
 * "loginPlugin" and auth sends a signed GET to cdkey_auth: 200 passes the login through, 416 asks
 * for a key, and anything else fails it. A key typed into the native dialog, or sent back by the
 * game's own input screen, goes through activate, a signed POST to cdkey_activate whose outcome
 * returns on the UI thread through ActivateCallback. Outcomes reach the manager instance as
 * "loginPluginCallback" JSON, raw server replies are forwarded to the game, and URL, sign key and
 * subtype set on the manager override this plugin's own values on each request.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.function.ExtendFunc;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPCallback;
import com.netease.ntunisdk.base.utils.HTTPQueue;
import com.netease.ntunisdk.base.utils.ResUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkCdKey extends SdkBase {
    private static final String TAG = "SdkCdKey";

    /**
     * Filled by doSepcialConfigVal; used only as the fallback when the manager instance has no
     * CD_KEY_URL of its own.
     */
    private String cdKeyUrl;// 地址
    /**
     * HMAC key for the X-Client-Sign header, with the same fallback role for CD_KEY_SIGN_KEY.
     */
    private String signKey;// 密钥
    /**
     * Sent as "subtype" in both requests; set in init from PACKET_ID, defaulting to 1.
     */
    private int subtype;// 游戏子类型，由后台配置，业务自定义

    /**
     * auth reads LOGIN_PLUGIN_PRIORITY from the manager instance, not from here, and treats 0
     * there as the plugin being switched off.
     */
    public SdkCdKey(Context mCtx) {
        super(mCtx);
        // 兼容无支付SDK
        setFeature("INNER_MODE_NO_PAY", true);
        // 兼容第二渠道，登录结果推送
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        // 前置登录鉴权
        setPropInt("LOGIN_PLUGIN_PRIORITY", 1);
    }


    @Override
    public void init(OnFinishInitListener listener) {

        UniSdkUtils.i(TAG, "init");

        // 注册扩展函数
        try {
            // Catching Throwable means a failure or missing class during registration is only
            // printed, and init still reaches finishInit.
            ExtendFunc.register("loginPlugin", this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 检测unisdk版本
        if(0 < compareVersion("1.6.4", SdkMgr.getBaseVersion())){
            UniSdkUtils.e(TAG, "this sdk should use unisdk base version >= 1.6.4");
        }

        // 处理packetId 配置
        subtype = getPropInt("PACKET_ID", 1);
        UniSdkUtils.i(TAG, "init subtype=" + subtype);

        // finishInit(0) is sent even when the version check above failed.
        if (null != listener) {
            listener.finishInit(0);
        }
    }

    // 按数字逐段比较版本号, 1.10 比 1.6.4 新
    private static int compareVersion(String a, String b) {
        // Compares segment by segment as numbers, not as text, and returns the first non-zero
        // Integer.compare result. For example, "1.6.4" against "1.10" gives 1 = 1, then 6 < 10, so
        // -1. "1.6" against "1.6.0" gives 0, because the missing segment counts as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < x.length || i < y.length; i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (0 != d) {
                return d;
            }
        }
        return 0;
    }

    // 取一段开头的数字, 缺的段算 0
    private static int versionPart(String[] v, int i) {
        // The regex drops everything from the first non-digit, so "4-beta" becomes "4". The
        // leading "0" lets a segment with no leading digits, such as "rc1", parse as 0; "0" + "12"
        // parses as 12.
        return i < v.length ? Integer.parseInt("0" + v[i].replaceAll("\\D.*", "")) : 0;
    }

    @Override
    protected String getUniSDKVersion() {
        // Reports the plugin's own version ("1.5") as the UniSDK version.
        return getSDKVersion();
    }

    @Override
    protected void doSepcialConfigVal(JSONObject jo) {
        // doConfigVal comes first so the value from the config JSON is in the props before
        // getPropStr caches it.
        doConfigVal(jo, "CD_KEY_URL");
        cdKeyUrl = getPropStr("CD_KEY_URL");
        doConfigVal(jo, "CD_KEY_SIGN_KEY");
        signKey = getPropStr("CD_KEY_SIGN_KEY");
    }

    private String getCdKeyUrl() {
        // 业务映射scene mode 为 cdkey 渠道下，优先取时由业务注入的值
        String u2 = SdkMgr.getInst().getPropStr("CD_KEY_URL", cdKeyUrl);
        if (!TextUtils.isEmpty(u2)) {
            if (u2.endsWith("/")) {
                u2 = u2.substring(0, u2.length() - 1);
            }
        }
        return u2;
    }

    private String getSignKey() {
        // 业务映射scene mode 为 cdkey 渠道下，优先取时由业务注入的值
        return SdkMgr.getInst().getPropStr("CD_KEY_SIGN_KEY", signKey);
    }

    private int getSubType() {
        // 业务映射scene mode 为 cdkey packetId 时，优先取由业务注入的值
        return SdkMgr.getInst().getPropInt("PACKET_ID", subtype);
    }

    @Override
    public String getSDKVersion() {
        return "1.5";
    }

    @Override
    public String getChannel() {
        // 标准module 定义 渠道标识符 为 cdkey
        return "cdkey";
    }

    @Override
    public void extendFunc(String args) {
        UniSdkUtils.i(TAG, "extendFunc: " + args);
        try {
            JSONObject jo = new JSONObject(args);
            // Any other methodId is ignored. A parse error is printed and swallowed, so no
            // callback is sent.
            String m = jo.optString("methodId");
            if (TextUtils.equals("loginPlugin", m)) {
                // 标准登录解密鉴权流程
                int code = jo.optInt("loginDoneCode");
                auth(code);// 尝试解密鉴权校验
            } else if (TextUtils.equals("cdkeyGameInputDone", m)) {
                // 独立入口主动调用游戏内输入密钥
                String sn = jo.optString("cdkey");
                // Only controls the toast for an empty key; activation failures below always show
                // a toast.
                boolean showToast = jo.optBoolean("showToast", true);
                gameInput(sn, showToast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty: this plugin never logs in on its own; it only intercepts the login result delivered
     * through loginPlugin.
     */
    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    /**
     * Posted to the UI thread so it can be called from HTTP callbacks; runOnUiThread casts myCtx
     * to Activity.
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myCtx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * <p>独立入口主动调用游戏内输入密钥 <p>
     */
    private void gameInput(String sn, boolean showToast) {
        // An empty key fails the login with code 10 at once and sends no request.
        if (TextUtils.isEmpty(sn)) {
            extCallbackFail("game input cdkey invalid");

            if (showToast) {
                showToast(myCtx.getString(ResUtils.getResId(myCtx, "uni_cdkey_code_invalid", "string")));
            }
        } else {
            // This path reports success as loginDoneCode 0, since the code auth received is not
            // carried through the game's input screen. Unlike the dialog path, a failure here also
            // sends the fail callback, which ends the pending login.
            activate(sn, new ActivateCallback() {
                @Override
                public void done(boolean success, String msg) {
                    if (success) {
                        extCallbackSuc(0);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            // The "(-4)" prefix marks this path apart from -1 and -2 in auth and
                            // -3 in the dialog when the server gave no message.
                            msg = "(-4)" + myCtx.getString(ResUtils.getResId(myCtx, "uni_cdkey_activate_error", "string"));
                        }
                        extCallbackFail(msg);
                        showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * <p> 弹出输入密钥框 <p>
     *
     * @param code 进入登录成功回调的code
     */
    private void showInput(final int code) {

        // With MODE_CDKEY_GAME_INPUT on the manager, the game draws the input itself. The loading
        // dialog is closed, the game gets a "cdkeyGameInput" call, and the login stays pending
        // until the game calls extendFunc with "cdkeyGameInputDone".
        if (SdkMgr.getInst().hasFeature("MODE_CDKEY_GAME_INPUT")) {
            // 独立模式可以使用游戏内输入界面，兼容独立入口
            try {
                // 隐藏当前显示的Loading
                dismissLoadingDialog();
                // 准备调用参数
                JSONObject jo = new JSONObject();
                jo.putOpt("methodId", "cdkeyGameInput");
                extendFuncCall(jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }


        final UniCdKeyDialog dialog = new UniCdKeyDialog(myCtx);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling reports loginDoneCode 1, not the default 10 used by
                // extCallbackFail(msg).
                extCallbackFail("cancel input sn", 1);
            }
        });
        dialog.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = dialog.et.getText().toString();

                // An empty field only logs; the dialog stays open and no callback is sent.
                if (TextUtils.isEmpty(sn)) {
                    UniSdkUtils.e(TAG, "no sn input");
                    return;
                }
                // On failure the dialog stays open for another try and only a toast is shown. On
                // success the original code is passed on, which is always 0 here because auth
                // reaches showInput only when code is 0.
                activate(sn, new ActivateCallback() {
                    @Override
                    public void done(boolean success, String msg) {
                        if (success) {
                            dialog.dismiss();
                            extCallbackSuc(code);
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                msg = "(-3)" + myCtx.getString(ResUtils.getResId(myCtx, "uni_cdkey_activate_error", "string"));
                            }
                            showToast(msg);
                        }
                    }
                });
            }
        });
        dialog.setEtOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action goes through the same click handler, including its
                // empty check.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    dialog.btn.performClick();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // onShow runs on the UI thread, so the Handler binds there. The 200 ms delay moves
                // focus and the soft keyboard until after the dialog has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.et.setFocusable(true);
                        dialog.et.setFocusableInTouchMode(true);
                        dialog.et.requestFocus();
                        InputMethodManager imm = (InputMethodManager) dialog.et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(dialog.et, 0);
                    }
                }, 200);
            }
        });
        dialog.show();
    }

    private void extCallbackApiResult(final JSONObject data, String type) {
        try {
            // Adds methodId to the server's reply object itself, so when auth later stores jo in
            // the client log, that entry includes it too.
            data.putOpt("methodId", type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    extendFuncCall(data.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扩展接口登录回调
     *
     * @param msg sdk内登录错误描述
     */
    private void extCallbackFail(String msg) {
        // Failures default to loginDoneCode 10.
        extCallbackFail(msg, 10);
    }

    private void extCallbackFail(String msg, int code) {
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("methodId", "loginPluginCallback");
            jo.putOpt("loginDoneCode", code);
            // The message goes both into the manager's UNISDK_LOGIN_ERR_MSG prop and into the JSON
            // "error" field.
            SdkBase inst = (SdkBase) SdkMgr.getInst();
            inst.resetCommonProp();
            inst.setPropStr("UNISDK_LOGIN_ERR_MSG", msg);
            jo.putOpt("error", msg);
            SdkMgr.getInst().ntExtendFunc(jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扩展接口登录回调
     *
     * @param code 登录成功回调对应的错误码
     */
    private void extCallbackSuc(int code) {
        // The code is sent unchanged, so the non-zero loginDone codes that auth passes through
        // reach the manager as they came.
        try {
            JSONObject jo = new JSONObject();
            jo.putOpt("methodId", "loginPluginCallback");
            jo.putOpt("loginDoneCode", code);
            SdkMgr.getInst().ntExtendFunc(jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p> 校验普通鉴权流程 <p>
     *
     * @param code 进入登录成功回调的code
     */
    private void auth(final int code) {

        // 如果查询到主体关闭了登陆插件，则不再拦截login流程
        int pddp = SdkMgr.getInst().getPropInt("LOGIN_PLUGIN_PRIORITY", 100);
        // The default is 100 when the manager has no value; only an exact 0 skips the check.
        if (0 == pddp) {
            UniSdkUtils.i(TAG, "main inst closed login plugin");
            extCallbackSuc(code);
            return;
        }

        // 处理loginDone结果
        // 如果不是success 的状态，则不继续判断
        if (0 != code) {
            UniSdkUtils.i(TAG, "only deal with loginDone OK case");
            extCallbackSuc(code);
            return;
        }

        // 获取参数地址
        final String base = getCdKeyUrl();

        // 获取签名key
        final String key = getSignKey();

        // 配置为空，回调失败
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(key)) {
            extCallbackFail("cdkey request url or sign key invalid");
            return;
        }

        // 构建reqUrl
        String u = SdkMgr.getInst().getPropStr("FULL_UIN");
        try {
            // Only the username is URL-encoded. Game id, aid and channel go into the query as they
            // are.
            u = URLEncoder.encode(u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String reqUrl = String.format("%s/sdk/%s/cdkey_auth?subtype=%s&aid=%s&login_channel=%s&username=%s",
                getCdKeyUrl(),
                SdkMgr.getInst().getPropStr("JF_GAMEID"),
                "" + getSubType(),
                SdkMgr.getInst().getPropStr("USERINFO_AID"),
                SdkMgr.getInst().getChannel(),
                u
        );


        // GET with no body: the signature source below is built from the full URL, query included,
        // and an empty body, so the query parameters are what gets signed.
        HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
        item.method = "GET";
        item.url = reqUrl;

        item.callback = new HTTPCallback() {
            @Override
            public boolean processResult(String s, String s1) {

                UniSdkUtils.d(TAG, "cdkey_auth result : " + s);
                JSONObject clientLog = new JSONObject();
                try {
                    clientLog.putOpt("step", "cdkey_auth");
                    clientLog.putOpt("request", reqUrl);
                    clientLog.putOpt("response", s);
                    // s is json str
                    final JSONObject jo = new JSONObject(s);
                    // A reply without retcode reads as 0 and falls into the failure branch. For
                    // example, {"retcode":416} opens the key input on the UI thread.
                    int retcode = jo.optInt("retcode", 0);
                    String msg = jo.optString("msg");

                    extCallbackApiResult(jo, "cdkeyAuth");
                    // Once parsing succeeds, the raw response string in the log is replaced by the
                    // parsed object.
                    clientLog.putOpt("response", jo);

                    switch (retcode) {
                        case 200: {
                            // direct to sdk login success
                            // 已激活成功，执行登录成功回调
                            extCallbackSuc(code);
                            break;
                        }
                        case 416: {
                            // show activate UI
                            // 需要激活密钥，执行弹出输入密钥框
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showInput(code);
                                }
                            });
                            break;
                        }
                        default: {
                            // error callback with msg
                            // 出现错误，回调给应用层处理
                            extCallbackFail(msg);
                            // 提示错误信息
                            showToast(TextUtils.isEmpty(msg) ? ("(-1)" + myCtx.getString(ResUtils.getResId(myCtx, "uni_cdkey_activate_error", "string"))) : msg);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Non-JSON replies land here: the login fails with code 10 and a "(-2)" toast
                    // is shown.
                    e.printStackTrace();
                    extCallbackFail("cdkey_auth result error");
                    showToast("(-2)" + myCtx.getString(ResUtils.getResId(myCtx, "uni_cdkey_activate_error", "string")));
                }

                // 客户端日志
                saveClientLog(null, clientLog.toString());
                return false;
            }
        };

        // If signing throws, the exception is logged and the request is still queued without the
        // X-Client-Sign header.
        Map<String, String> headers = new HashMap<>();
        try {
            String src = Crypto.getSignSrc(item.method, reqUrl, "");
            String signStr = Crypto.hmacSHA256Signature(key, src);
            headers.put("X-Client-Sign", signStr);
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "hmacSHA256Signature exception:" + e.getMessage());
        }
        item.setHeaders(headers);

        HTTPQueue queue = HTTPQueue.getInstance("UniSDK");
        queue.addItem(item);
    }


    /**
     * done runs on the UI thread, and only when the activation reply parsed as JSON.
     */
    private interface ActivateCallback {
        /**
         * <p>密钥激活响应结果回调</p>
         *
         * @param success 激活是否成功
         * @param msg     失败情况对应的提示
         */
        void done(boolean success, String msg);
    }

    /**
     * <p>激活密钥的请求</p>
     */
    private void activate(final String sn, final ActivateCallback callback) {
        // 获取参数地址
        final String base = getCdKeyUrl();

        // 获取签名key
        final String key = getSignKey();

        // 配置为空，回调失败
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(key)) {
            // This fails the whole login (code 10) without calling the callback, so an open dialog
            // gets no toast.
            extCallbackFail("cdkey request url or sign key invalid");
            return;
        }

        // check sn
        if (TextUtils.isEmpty(sn)) {
            extCallbackFail("sn invalid");
            return;
        }

        // reqUrl
        String reqUrl = String.format("%s/sdk/%s/cdkey_activate",
                getCdKeyUrl(),
                SdkMgr.getInst().getPropStr("JF_GAMEID"));

        // req body
        final Map<String, String> reqBodyParams = new HashMap<>();
        // Unlike auth, a missing aid is sent as "0" here.
        reqBodyParams.put("subtype", "" + getSubType());
        reqBodyParams.put("aid", SdkMgr.getInst().getPropStr("USERINFO_AID", "0"));
        reqBodyParams.put("login_channel", SdkMgr.getInst().getChannel());
        reqBodyParams.put("username", SdkMgr.getInst().getPropStr("FULL_UIN"));
        reqBodyParams.put("sn", sn);

        final HTTPQueue.QueueItem queueItem = HTTPQueue.NewQueueItem();
        queueItem.method = "POST";
        queueItem.url = reqUrl;
        queueItem.bSync = true;
        queueItem.leftRetry = 0;// 不重试

        queueItem.setBody(reqBodyParams);

        queueItem.transParam = "cdkey_activate";

        // Builds the form-encoded text from the body map in the map's iteration order; it is used
        // only for the signature and the client log. A null or empty value gives "key=" with
        // nothing after it, and {sn: "AB 12"} encodes as "sn=AB+12".
        StringBuilder content = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : reqBodyParams.entrySet()) {
                if (content.length() > 0) {
                    content.append("&");
                }
                content.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                content.append("=");
                if (!TextUtils.isEmpty(entry.getValue())) {
                    content.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String req = content.toString();

        Map<String, String> headers = new HashMap<>();
        try {
            // Here the signature covers the method, the URL without a query, and the encoded body.
            String src = Crypto.getSignSrc(queueItem.method, queueItem.url, req);
            String signStr = Crypto.hmacSHA256Signature(key, src);
            headers.put("X-Client-Sign", signStr);
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "hmacSHA256Signature exception:" + e.getMessage());
        }
        queueItem.setHeaders(headers);

        queueItem.callback = new HTTPCallback() {
            @Override
            public boolean processResult(String s, String data) {
                UniSdkUtils.i(TAG, "cdkey_activate result: " + s);

                // 客户端日志
                JSONObject clientLog = new JSONObject();
                try {
                    clientLog.putOpt("step", "cdkey_activate");
                    clientLog.putOpt("request", req);
                    clientLog.putOpt("response", s);
                    // s is json str
                    JSONObject jo = new JSONObject(s);
                    // Only retcode exactly 200 counts as success. A missing retcode gives 0, so
                    // the callback reports failure, possibly with an empty msg that callers
                    // replace with a prefixed default.
                    final int retcode = jo.optInt("retcode", 0);
                    final String msg = jo.optString("msg");

                    extCallbackApiResult(jo, "cdkeyActivate");
                    clientLog.putOpt("response", jo);

                    if (null != callback) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(200 == retcode, msg);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error fails the login with code 10 and never calls the
                    // ActivateCallback.
                    extCallbackFail("cdkey_activate result error");
                }
                // 客户端日志
                saveClientLog(null, clientLog.toString());
                return false;
            }
        };

        HTTPQueue queue = HTTPQueue.getInstance("UniSDK");
        queue.addItem(queueItem);
    }

    /**
     * Run a piece of code on the main thread
     */
    private void runOnUiThread(Runnable r) {
        ((Activity) myCtx).runOnUiThread(r);
    }

    @Override
    public void upLoadUserInfo() {
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public void openManager() {
    }

    @Override
    public String getLoginUid() {
        // Returns null; the plugin keeps no login identity of its own.
        return null;
    }

    @Override
    public String getLoginSession() {
        return null;
    }


    /**
     * Looks up LoadingDialog by reflection, calls its static getInstance(Activity), and then
     * dismiss on that instance, making both accessible first. Any failure, such as the class not
     * being present, is only logged.
     */
    private void dismissLoadingDialog() {
        try {
            UniSdkUtils.d(TAG, "dismissLoadingDialog");
            Class<?> clz = Class.forName("com.netease.ntunisdk.base.utils.LoadingDialog");
            Method getInstance = clz.getDeclaredMethod("getInstance", Activity.class);
            getInstance.setAccessible(true);
            Method dismiss = clz.getDeclaredMethod("dismiss");
            dismiss.setAccessible(true);
            dismiss.invoke(getInstance.invoke(null, (Activity) myCtx));
        } catch (Exception e) {
            UniSdkUtils.e(TAG, "dismissLoadingDialog -> " + e.getClass().getName() + ":" + e.getMessage());
        }
    }
}
