/*
 * Carries Parent's code and message plus a list of full job postings; this LoginData is a separate
 * type from LoginModel's, with its own fields.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class SelectCompanyJobStu_Model extends Parent{
	public List<LoginData> data;
	public class LoginData{
		
		public String id;
		public String uid;
		public String job_id;
		public String job_class;
		public String job_name;
		public String salary_jiesuan_type;
		public String salary;
		public String cityid;
		public String cityname;
		public String province;
		public String city;
		public String provinceid;
		public String three_cityid;
		public String three_city;
		public String address;
		public String sdate;
		public String job_end_date;
		public String description;
		public String details_address;
		public String name;
		public String linkman;
		public String linkman_tel;
		public String linkman_email;
		public String number;
		public String datetime;
		public String job_time;
		public String lat;
		public String lng;
		public String baoming_type_tel;
		public String baoming_type_sms;
		public String com_jianjie;
		/**
		 * Unlike the rest, fav_job_status and status are ints, so they default to 0 when the key
		 * is missing; every other field, coordinates and dates included, is a String that stays
		 * null.
		 */
		public int fav_job_status;
		public int status;
		
	}
}
