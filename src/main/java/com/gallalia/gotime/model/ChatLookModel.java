/*
 * Carries Parent's code and message plus a list of user summaries whose fields, liulan_count
 * included, are all Strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class ChatLookModel extends Parent{
	public List<ChatLookList> data;
	public class ChatLookList{
		
		public String uid;
		public String head_img_url;
		public String name;
		public String liulan_count;
		public String fav_job_class;
		public String school;
	}
}
