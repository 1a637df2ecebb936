/*
 * Carries Parent's code and message plus a list of login records; Gson fills imageUrl from the
 * head_img_url key, while the other fields are matched by their own names.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginModel extends Parent {
	public List<LoginData> data;

	public class LoginData {
		public String uid;
		public String moblie;
		public String username;
		public int usertype;
		@SerializedName("head_img_url")
		public String imageUrl;
		public int com_auth_status;
		public int vip_class;
	}
}
