/*
 * Static wrapper over one private preferences file named gotime. init must run before any getter
 * or setter, because sp stays null until then.
 */
package com.gallalia.gotime.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的SharedPreferences工具类，在MyApplication中init一次后静态使用
 */
public class SharedPreferencesUtil {

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("gotime", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// An absent key reads as the empty string here, as 0 in getInteger and as the caller's
		// default in getBoolean.
		return sp.getString(key, "");
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and each put is saved at once.
		sp.edit().putString(key, value).commit();
	}

	public static int getInteger(String key) {
		return sp.getInt(key, 0);
	}

	public static void putInteger(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	// 推送设置的四个键：新消息、声音、震动、推送
	public static String getNewMessageKey() {
		return "new_message";
	}

	public static String getSoundKey() {
		return "sound";
	}

	public static String getVibrateKey() {
		return "vibrate";
	}

	public static String getPushKey() {
		return "push";
	}
}
