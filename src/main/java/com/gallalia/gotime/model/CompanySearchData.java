/*
 * Response to a company's keyword search of resumes. It carries Parent's fields plus a list of
 * matching students, each with uid, name, head image url, school and address.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 企业按关键字搜索简历的返回
 */
public class CompanySearchData extends Parent {

	private List<CompanySearchDataInfo> data;

	public List<CompanySearchDataInfo> getData() {
		return data;
	}

	/**
	 * Non-static inner class, read only through its getters.
	 */
	public class CompanySearchDataInfo {
		private int uid;
		private String name;
		private String head_img_url;
		private String school;
		private String address;

		public int getUid() {
			return uid;
		}

		public String getName() {
			return name;
		}

		public String getHead_img_url() {
			return head_img_url;
		}

		public String getSchool() {
			return school;
		}

		public String getAddress() {
			return address;
		}
	}
}
