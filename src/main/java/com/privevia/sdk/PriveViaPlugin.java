/*
 * Adapts the CymeTia channel SDK to the host's PluginProtocol. initActivity initializes CymeTia
 * with the configured app id and key, registers a single callback, and then starts it. From then
 * on, that callback turns CymeTia's integer result codes into ChannelSdkManager and
 * ChannelListenerContainer notifications. Login, payment, role and logout calls go out to CymeTia,
 * and their results come back only through the callback. The account id and sub-token read after a
 * completed login flow are the shared state behind isLogined and getLoginData.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;
import com.cymetia.CymeTia;
import com.cymetia.CymeTiaCallback;
import com.cymetia.CymeTiaPay;
import com.cymetia.CymeTiaRole;
import com.cymetia.CymeTiaUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PriveViaPlugin implements PluginProtocol {

    private Activity activity;
    /**
     * Account id and sub-token are filled in onFlowComplete and nulled in onLogoutFinished, and
     * both being non-null is what counts as logged in.
     */
    private String mUid;
    private String mToken;
    /**
     * Becomes true only when CymeTia reports init code 0, and login refuses to call CymeTia until
     * then.
     */
    private boolean isInit;

    @Override
    public void initApplication(Context context) {
    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void initActivity(Context mainActivity) {
        initActivity(mainActivity, null);
    }

    @Override
    public void initActivity(Context mainActivity, Bundle savedInstanceState) {
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) mainActivity;
        String appid = Configurationer.getChannelConf().getAppid();
        String appkey = Configurationer.getChannelConf().getAppkey();
        CymeTia.getInstance().init(activity.getApplication(), appid, appkey);
        // The callback is registered after init and before start, so it is in place when start
        // runs.
        CymeTia.getInstance().setCallback(new CymeTiaCallback(){

            @Override
            public void onExitFinished(int code, String msg) {

            }

            @Override
            public void onInitFinished(int code, String msg) {
                // Any non-zero code leaves isInit false, so a later login reports failure at once.
                isInit = (code == 0);
                Log.i("sdkiiiii", "init result = " + code + msg);
            }

            @Override
            public void onLoginFinished(int code, String msg, CymeTiaUser user) {
                // Only failures are reported here; success is reported from onFlowComplete, once
                // the account id and token have been read.
                if (code != 0) {
                    ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
                }
            }
            
            @Override
            public void onFlowComplete() {
                mUid = CymeTia.getInstance().getAccountId();
                mToken = CymeTia.getInstance().getSubToken();
                ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
            }

            @Override
            public void onPayFinished(int code, String msg, CymeTiaPay pay) {
                // Maps CymeTia codes to the manager's pay status: 0 becomes 1 (success), 2 becomes
                // 3 (cancel), and any other code becomes 2 (failed).
                if (code == 0) {
                    ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
                } else if (code == 2) {
                    ChannelSdkManager.getInstance().onChannelPay(3, "pay cancel", null);
                } else {
                    ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                }
            }

            @Override
            public void onUpRoleFinished(int code, String msg) {

            }

            @Override
            public void onLogoutFinished(int code, String msg) {
                // Credentials are cleared whatever the result, so isLogined is false even after a
                // failed logout; the listener receives 7 for code 0 and 8 otherwise.
                mUid = null;
                mToken = null;
                if (code == 0) {
                    ChannelListenerContainer.getInstance().onResult(7, null, null);
                } else {
                    ChannelListenerContainer.getInstance().onResult(8, null, null);
                }
            }

            @Override
            public void onProtocolEnd(boolean showProtocol) {
                // Channel init is announced here rather than in onInitFinished, passing on whether
                // a protocol was shown.
                ChannelSdkManager.getInstance().onChannelInit(showProtocol);
            }
        });
        CymeTia.getInstance().start();
    }

    @Override
    public void login(Context mainActivity) {
        // Before a successful init, this reports login code 2 immediately instead of calling
        // CymeTia.
        if (isInit)
            login(mainActivity, 0);
        else {
            ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
        }
    }

    @Override
    public void login(Context mainActivity, int type) {
        // The type argument is ignored; CymeTia.login is posted to the given activity's UI thread,
        // and its outcome arrives through the callback.
        ((Activity) mainActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CymeTia.getInstance().login();
            }
        });
    }

    @Override
    public boolean isLogined() {
        return mUid != null && mToken != null;
    }

    @Override
    public void accountSwitch(Context mainActivity) {

    }

    @Override
    public void pay(JSONObject payData) throws JSONException {
        // amount must be an integer string: "6" parses to 6, while "6.00" or a missing key throws
        // before any recharge is created.
        int amount = Integer.parseInt(payData.getString("amount"));
        CymeTiaPay pay = new CymeTiaPay();
        pay.productId = payData.getString("product_id"); // 商品ID
        pay.productName = payData.getString("product_name"); // 商品名
        // For an amount of 6, this sends "600".
        pay.productPrice = String.valueOf(amount * 100); // 单位分
        pay.serverId = payData.getString("server_id"); // 服id
        pay.serverName = payData.getString("server_name"); // 服名
        pay.roleId = payData.getString("role_id"); //角色id
        pay.roleName = payData.getString("role_name"); //角色名
        pay.extInfo = payData.getString("extend"); // 透传参数
        CymeTia.getInstance().createRecharge(pay);

    }

    @Override
    public void uploadRole(Map roleData) {
        // Only the five known type values produce a report; any other or missing type returns
        // without calling CymeTia.
        String type = safelyGet(roleData,"type", "unknown");
        CymeTiaRole.Event event = null;
        if ("create".equals(type)){
            event = CymeTiaRole.Event.create;
        } else if ("start".equals(type)) {
            event = CymeTiaRole.Event.online;
        } else if ("upgrade".equals(type)) {
            event = CymeTiaRole.Event.levelUp;
        } else if ("quit".equals(type)) {
            event = CymeTiaRole.Event.offline;
        } else if ("pay".equals(type)) {
            event = CymeTiaRole.Event.other;
        } else {
            return;
        }
        CymeTiaRole role = new CymeTiaRole();
        // Missing numeric fields default to "0" and missing text fields to an empty string, so
        // CymeTiaRole never receives null from this map.
        role.roleId = safelyGet(roleData, "role_id",  "0");
        role.roleName = safelyGet(roleData,"role_name", "0");
        role.roleLevel = safelyGet(roleData,"level", "0");
        role.serverId = safelyGet(roleData,"server_id", "0");
        role.serverName = safelyGet(roleData,"server_name", "0");
        role.fightingCapacity = safelyGet(roleData,"power", "0"); // 战力
        role.roleVip = safelyGet(roleData,"vip", "0"); // 角色vip等级
        role.profession = safelyGet(roleData,"profession", ""); // 角色职业
        role.partyName = safelyGet(roleData,"partyname", ""); // 角色帮派
        role.balance = safelyGet(roleData,"balancenum", "0"); // 游戏币
        // 性别需要映射
        String genderStr = safelyGet(roleData,"gender", "");
        // Unrecognised or missing gender values map to unknown rather than failing.
        role.gender = mapGender(genderStr);
        role.uploadType = event;
        CymeTia.getInstance().onUpRole(role);
    }
    
    // 性别映射工具方法
    private CymeTiaRole.Gender mapGender(String genderStr) {
        // English words match in any case, while "1", "2" and the Chinese characters must match
        // exactly, so "MALE" gives male and "m" gives unknown.
        if ("male".equalsIgnoreCase(genderStr) || "1".equals(genderStr) || "男".equals(genderStr)) {
            return CymeTiaRole.Gender.male;
        } else if ("female".equalsIgnoreCase(genderStr) || "2".equals(genderStr) || "女".equals(genderStr)) {
            return CymeTiaRole.Gender.female;
        } else {
            return CymeTiaRole.Gender.unknown;
        }
    }

    private String safelyGet(Map map, String key, String defValue) {  
        try{  
            // String.valueOf turns a missing key or a null value into "null", which is treated
            // like an empty string and replaced by defValue. A null map throws inside the try and
            // also yields defValue. Other values pass through toString, so 5 becomes "5".
            String tmp = String.valueOf(map.get(key));  
            if(tmp.equals("") || tmp.equals("null")) return defValue;  
            return tmp;  
        } catch (Exception e) {  
            return defValue;  
        }  
    }

    @Override
    public void onDestory(Context mainActivity) {

    }

    @Override
    public void onExit(ExitListener mExitListener) {
        // 直接确认退出
        mExitListener.onConfirm();
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> loginExt = new HashMap<>();
        // Login and pay extras carry the same single entry, the configured channel_sdk_version.
        loginExt.put("channel_sdk_version", getSdkVersion());
        return loginExt;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> payExt = new HashMap<>();
        payExt.put("channel_sdk_version", getSdkVersion());
        return payExt;
    }

    @Override
    public JSONObject getLoginData() {
        JSONObject loginData = new JSONObject();
        try {
            // Before login, both fields are null, and org.json drops a key put with a null value,
            // so the object is then empty.
            loginData.put("uid", mUid);
            loginData.put("token", mToken);
        } catch (Exception e) {
            Log.e("plugin_hengyou", "getLoginData error");
        }
        return loginData;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void loginDataCallback(JSONObject loginData) {

    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void ownLogined(JSONObject loginData) {

    }

    @Override
    public void logout() {
        // The result arrives asynchronously in onLogoutFinished.
        CymeTia.getInstance().logout();
    }

    private String getSdkVersion() {
        String version = "1.0.0";
        try {
            // Falls back to "1.0.0" when the config lookup throws JSONException.
            version = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
