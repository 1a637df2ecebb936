/*
 * Shared UI message strings and cache paths under the external storage root. The paths are
 * resolved once, when the class loads, and IMAGE_FILE_PATH ends with a slash so HEAD_IMAGE can
 * append its file name directly.
 */
package com.gallalia.gotime.utils;

import android.os.Environment;

public class Constants {

	public static final String NETERROR = "网络异常";
	public static final String LOADING = "加载中...";
	public static final String LOGING = "登录中...";
	public static final String COMTTING = "提交中...";
	public static final String WORKING = "功能完善中...";
	public static final String LOAD_ERRAR = "加载失败";
	
	// 本地图片缓冲路径
	public static final String IMAGE_FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GoTime/Images/";
	// 用户头像图片存储路径
	public static final String HEAD_IMAGE = IMAGE_FILE_PATH + "head.jpg";

	
	// 本地文件缓冲路径
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GoTime/Files/";
	
	

}
