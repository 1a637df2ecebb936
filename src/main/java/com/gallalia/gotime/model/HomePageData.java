/*
 * Carries Parent's code and message plus one homepage object, not a list, whose four job counts
 * are Strings.
 */
package com.gallalia.gotime.model;

public class HomePageData extends Parent {
	public homepage data;

	public class homepage {
		public String new_job_count;// 新增兼职数量
		public String like_job_count;// 感兴趣的Q币兼职
		public String hot_job_count;// 热门兼职
		public String nearby_job_count;// 附近兼职
	}
}
