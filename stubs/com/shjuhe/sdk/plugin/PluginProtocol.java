/*
 * Stand-in for the host aggregator SDK's plug-in interface: the host loads a channel plug-in and
 * calls it through these methods. Only the methods that PriveViaPlugin implements, as it spells them.
 */
package com.shjuhe.sdk.plugin;

import android.content.Context;
import android.os.Bundle;

import com.shjuhe.sdk.callback.ExitListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {

    void initApplication(Context context);

    void splashAction(Context context);

    void initActivity(Context mainActivity);

    void initActivity(Context mainActivity, Bundle savedInstanceState);

    void login(Context mainActivity);

    void login(Context mainActivity, int type);

    boolean isLogined();

    void accountSwitch(Context mainActivity);

    void pay(JSONObject payData) throws JSONException;

    void uploadRole(Map roleData);

    void onDestory(Context mainActivity);

    void onExit(ExitListener mExitListener);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    JSONObject getPayData();

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    void loginDataCallback(JSONObject loginData);

    void passPayInfo(Map map);

    void ownLogined(JSONObject loginData);

    void logout();
}
