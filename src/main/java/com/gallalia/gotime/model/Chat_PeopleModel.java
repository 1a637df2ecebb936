/*
 * Carries Parent's code and message plus a list of person profiles in which every field, age and
 * height included, is a String.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class Chat_PeopleModel extends Parent{
	public List<Chat_PeopleModelList> data;
	public class Chat_PeopleModelList{
		public String uid;
		public String head_img_url;
		public String moblie;
		public String name;
		public String age;
		public String fav_job_class;
		public String school;
		public String height;
		public String work_experience;
		public String  description;
		public String living;
	}
}
