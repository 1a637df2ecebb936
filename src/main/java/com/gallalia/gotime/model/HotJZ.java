/*
 * Carries Parent's code and message plus a list of job listings; every field is a String,
 * including lat and lng, so map or distance use needs parsing first.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class HotJZ extends Parent{
	public List<HotJZList> data;
	public class HotJZList{
		public String id;
		public String uid;
		public String pic;
		public String name;
		public String salary_jiesuan_type;
		public String salary;
		public String job_end_date;
		public String provinceid;
		public String cityid;
		public String three_cityid;
		public String lat;
		public String lng;
		public String sdate;
		public String linkman_tel;
		public String job_time;
		public String job_class;
	}
}
