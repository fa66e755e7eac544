/*
 * Stand-in for the CymeTia channel SDK's user, handed to onLoginFinished.
 */
package com.cymetia;

public class CymeTiaUser {
}
