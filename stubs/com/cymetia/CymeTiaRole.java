/*
 * Stand-in for the CymeTia channel SDK's role report, filled by the plug-in for onUpRole.
 */
package com.cymetia;

public class CymeTiaRole {

    public enum Event { create, online, levelUp, offline, other }

    public enum Gender { male, female, unknown }

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String fightingCapacity;
    public String roleVip;
    public String profession;
    public String partyName;
    public String balance;
    public Gender gender;
    public Event uploadType;
}
