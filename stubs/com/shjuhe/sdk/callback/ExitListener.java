/*
 * Stand-in for the host aggregator SDK's exit listener: the plug-in confirms the game's exit
 * through it.
 */
package com.shjuhe.sdk.callback;

public interface ExitListener {

    void onConfirm();
}
