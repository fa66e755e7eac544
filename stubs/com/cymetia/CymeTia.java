/*
 * Stand-in for the CymeTia channel SDK (sign-in, billing, role reports). It has no server and no
 * sign-in or payment screens: init checks that an app id and key were given, login makes a new
 * account for the returning player and settles it through the AutoLoginTip banner, and every
 * order is answered unpaid. Each call is answered through the registered CymeTiaCallback.
 */
package com.cymetia;

import android.app.Application;
import android.util.Log;

import java.util.UUID;

public class CymeTia {

    private static final String TAG = "CymeTia";
    private static final CymeTia INSTANCE = new CymeTia();

    private Application application;
    private String appId;
    private String appKey;
    private CymeTiaCallback callback;
    /** {account id, sub-token}: the one that the auto-login banner is settling, and the confirmed one. */
    private String[] pendingAccount;
    private String[] currentAccount;

    public static CymeTia getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appKey) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCallback(CymeTiaCallback callback) {
        this.callback = callback;
    }

    public void start() {
        boolean configured = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        callback.onInitFinished(configured ? 0 : 1, configured ? "init success" : "missing app id or key");
        callback.onProtocolEnd(false);
    }

    public void login() {
        pendingAccount = new String[] {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        AutoLoginTip.show(application, null, pendingAccount[0]);
    }

    public void onAutoLoginConfirmed() {
        currentAccount = pendingAccount;
        pendingAccount = null;
        callback.onLoginFinished(0, "login success", new CymeTiaUser());
        callback.onFlowComplete();
    }

    public void onAutoLoginCancelled() {
        pendingAccount = null;
        callback.onLoginFinished(1, "auto login cancelled", null);
    }

    public String getAccountId() {
        return currentAccount == null ? null : currentAccount[0];
    }

    public String getSubToken() {
        return currentAccount == null ? null : currentAccount[1];
    }

    public void createRecharge(CymeTiaPay pay) {
        Log.i(TAG, "createRecharge product=" + pay.productId + " " + pay.productName + " price=" + pay.productPrice
                + " server=" + pay.serverId + " " + pay.serverName + " role=" + pay.roleId + " " + pay.roleName
                + " extInfo=" + pay.extInfo);
        callback.onPayFinished(1, "unpaid", pay);
    }

    public void onUpRole(CymeTiaRole role) {
        Log.i(TAG, "onUpRole event=" + role.uploadType + " role=" + role.roleId + " " + role.roleName
                + " level=" + role.roleLevel + " server=" + role.serverId + " " + role.serverName
                + " power=" + role.fightingCapacity + " vip=" + role.roleVip + " profession=" + role.profession
                + " party=" + role.partyName + " balance=" + role.balance + " gender=" + role.gender);
        callback.onUpRoleFinished(0, "role reported");
    }

    public void logout() {
        boolean loggedIn = currentAccount != null;
        currentAccount = null;
        callback.onLogoutFinished(loggedIn ? 0 : 1, loggedIn ? "logout success" : "nobody logged in");
    }
}
