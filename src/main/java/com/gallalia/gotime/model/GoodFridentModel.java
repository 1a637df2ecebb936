/*
 * Carries Parent's code and message plus a list of contacts, each with uid, moblie, name and
 * head_img_url.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class GoodFridentModel extends Parent{
	public List<GoodFridentList> data;
	public class GoodFridentList{
		public String uid;
		public String moblie;
		public String name;
		public String head_img_url;
	}
}
