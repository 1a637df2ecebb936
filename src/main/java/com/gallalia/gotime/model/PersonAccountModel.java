/*
 * Carries Parent's code and message plus a list of account summaries, each with uid, moblie,
 * count_assets and head_img_url Strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class PersonAccountModel extends Parent{
	public List<PAdata> data;
	public class PAdata{
		public String uid;
		public String moblie;
		public String count_assets;
		public String head_img_url;
	}
}
