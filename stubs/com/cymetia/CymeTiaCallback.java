/*
 * Stand-in for the CymeTia channel SDK's callback: CymeTia answers every call through it.
 */
package com.cymetia;

public interface CymeTiaCallback {

    void onExitFinished(int code, String msg);

    void onInitFinished(int code, String msg);

    void onLoginFinished(int code, String msg, CymeTiaUser user);

    void onFlowComplete();

    void onPayFinished(int code, String msg, CymeTiaPay pay);

    void onUpRoleFinished(int code, String msg);

    void onLogoutFinished(int code, String msg);

    void onProtocolEnd(boolean showProtocol);
}
