/*
 * Stand-in for the CymeTia channel SDK's order, filled by the plug-in for createRecharge.
 */
package com.cymetia;

public class CymeTiaPay {

    public String productId;
    public String productName;
    /** In fen. */
    public String productPrice;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String extInfo;
}
