/*
 * Carries Parent's code and message plus a list of account summaries; unlike the String uid in
 * PersonAccountModel, uid here is an int.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class PersonalAccountModel extends Parent {
	public List<Personal> data;

	public class Personal {
		public int uid;
		public String moblie;
		public String count_assets;
		public String hread_img_url;
	}
}
