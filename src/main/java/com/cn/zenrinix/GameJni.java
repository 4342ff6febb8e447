/*
 * Native entry points into the game library loaded by TankDefenseActivity, called from the Java
 * side.
 */
package com.cn.zenrinix;

public class GameJni
{
	public static native void init(String packageName);
	public static native void paySuccess(String cmd);
	public static native void pause();
	public static native void exit();
	public static native long getKillEnergy();
	public static native void rate();
	public static native void share();
}
