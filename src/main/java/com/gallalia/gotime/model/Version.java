/*
 * Version check response; each entry gives the latest version name, a forced-update flag and the
 * APK url.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 版本更新查询的返回
 */
public class Version extends Parent {
	public List<VersionInfo> data;

	public class VersionInfo {
		public String version_id;// 最新的版本名
		public int upgrade_forced;// 1 强制更新
		public String apk_url;
	}
}
