/*
 * Keeps the user's phone, account, password and profile fields as strings in a private preferences
 * file, read and written through static calls. init must run before any getter or setter, and
 * HBApplication calls it when the process starts.
 */
package com.galrotor.db.conf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作用：用户信息，保存在本机，程序重启后仍在；未设置时为""
 */
public class HBSystemInfo {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("hb_system_info", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		// A key never saved reads as "", so callers test for "" rather than null.
		return prefs.getString(key, "");
	}

	private static void set(String key, String value) {
		// commit writes synchronously, so the value is on disk when the setter returns.
		prefs.edit().putString(key, value).commit();
	}

	public static String getUserPhone() { return get("UserPhone"); }
	public static void setUserPhone(String value) { set("UserPhone", value); }
	public static String getAccount() { return get("Account"); }
	public static void setAccount(String value) { set("Account", value); }
	public static String getPassWord() { return get("PassWord"); }
	public static void setPassWord(String value) { set("PassWord", value); }
	public static String getNickname() { return get("Nickname"); }
	public static void setNickname(String value) { set("Nickname", value); }
	public static String getUserLevel() { return get("UserLevel"); }
	public static void setUserLevel(String value) { set("UserLevel", value); }
	public static String getUserSetInfo() { return get("UserSetInfo"); }
	public static void setUserSetInfo(String value) { set("UserSetInfo", value); }
	public static void setUserhead(String value) { set("Userhead", value); }
}
