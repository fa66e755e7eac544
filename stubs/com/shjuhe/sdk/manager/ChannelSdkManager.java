/*
 * Stand-in for the host aggregator SDK's channel manager: it hands what the plug-in reports on to
 * the game by writing each call and its arguments to the log under the tag "ShjuheHost".
 */
package com.shjuhe.sdk.manager;

import android.util.Log;

import org.json.JSONObject;

public class ChannelSdkManager {

    public static final String TAG = "ShjuheHost";
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public void onChannelInit(boolean showProtocol) {
        Log.i(TAG, "onChannelInit(" + showProtocol + ")");
    }

    public void onChannelLogined(int code, String msg, JSONObject data) {
        Log.i(TAG, "onChannelLogined(" + code + ", " + msg + ", " + data + ")");
    }

    public void onChannelPay(int code, String msg, JSONObject data) {
        Log.i(TAG, "onChannelPay(" + code + ", " + msg + ", " + data + ")");
    }
}
