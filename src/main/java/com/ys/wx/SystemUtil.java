/*
 * Reports whether a package is installed: the package manager lookup succeeds for installed
 * packages and throws NameNotFoundException otherwise, which becomes false.
 */
package com.ys.wx;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 查询手机上已安装的应用
 */
public class SystemUtil {

	private Context context;

	public SystemUtil(Context context) {
		this.context = context;
	}

	// 是否安装了指定包名的应用（如微信 com.tencent.mm）
	public boolean isInstallWx(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
