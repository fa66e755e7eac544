/*
 * Stand-in for the host aggregator SDK's listener container: it hands each result on to the game
 * by writing it to the log under ChannelSdkManager's tag "ShjuheHost".
 */
package com.shjuhe.sdk.wrapper;

import android.util.Log;

import com.shjuhe.sdk.manager.ChannelSdkManager;

public class ChannelListenerContainer {

    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String msg, Object data) {
        Log.i(ChannelSdkManager.TAG, "onResult(" + code + ", " + msg + ", " + data + ")");
    }
}
