/*
 * Carries a response made of Parent's code and message plus a list of account profile records, one
 * accountMessage per entry.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class AccountModel extends Parent{
	public List<accountMessage> data;

	/**
	 * Every field, age and height included, is a String, so numeric use needs parsing.
	 */
	public class accountMessage{
		public String uid;
		public String age;
		public String telphone;
		public String idcard;
		public String name;
		public String sex;
		public String qq;
		public String wechat;
		public String email;
		public String address;
		public String head_img_url;
		public String birthday;
		public String free_time;
		public String fav_job_class;
		public String self_desc;
		public String height;
		public String work_experience;
		public String professional;
		public String school;
	}
}
