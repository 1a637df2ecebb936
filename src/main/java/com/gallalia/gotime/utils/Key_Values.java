/*
 * Key strings used with SharedPreferencesUtil; exitLogin, for example, clears the value under
 * HEAD. The fields are public static and not final, so reassigning one changes the key for every
 * later use through that field.
 */
package com.gallalia.gotime.utils;

/**
 * SharedPreferencesUtil保存键值参数的类
 */
public class Key_Values {

	/* 用户的ID */
	public static String UID = "uid";
	/* 用户的手机号 */
	public static String MOBLIE = "moblie";
	/* 用户的头像 */
	public static String HEAD = "head_image";

	public static String IS_REQUESTSTATUS_TOP = "request_status";
	
	public static String IS_StudentStatus_TOP = "student_status";


	/* 是否第一次启动 */
	public static String LOGINCOUNT = "one";
	
	
	/* 是否认证 */
	public static String COMPANY_VIP = "vip";
	
	
	public static String isNone = "1";
	public static String isShow = "2";

}
