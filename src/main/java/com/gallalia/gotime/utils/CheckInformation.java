/*
 * Input checks; the one shown tests a phone number against a regex.
 */
package com.gallalia.gotime.utils;

/**
 * 输入信息的校验
 */
public class CheckInformation {

	// 手机号：以1开头的11位数字
	public static boolean isMobileNO(String mobiles) {
		// matches must fit the whole string, and the argument must not be null.
		return mobiles.matches("1\\d{10}");
	}
}
