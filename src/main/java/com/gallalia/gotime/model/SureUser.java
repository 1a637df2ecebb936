/*
 * Response listing the students hired for a job, on top of Parent's fields. Each entry has a uid,
 * a wages flag string and a head image url.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 兼职确认详情：该兼职录用的学生
 */
public class SureUser extends Parent {

	private List<SureUserInfo> data;

	public List<SureUserInfo> getData() {
		return data;
	}

	public class SureUserInfo {
		private int uid;
		/**
		 * "1" 已发工资，"0" 未发
		 */
		private String wages;
		/**
		 * The JSON key head_img_url lands in headUrl.
		 */
		@SerializedName("head_img_url")
		private String headUrl;

		public int getUid() {
			return uid;
		}

		public String getWages() {
			return wages;
		}

		public String getHeadUrl() {
			return headUrl;
		}
	}
}
