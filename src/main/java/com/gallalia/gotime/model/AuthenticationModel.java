/*
 * Carries Parent's code and message plus a list of records holding picture fields idcard_pic2 to
 * idcard_pic5 and two status strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class AuthenticationModel extends Parent{
	public List<AuthenticationList> data;
	public class AuthenticationList {
		public String idcard_pic2;
		public String idcard_pic3;
		public String idcard_pic4;
		public String idcard_pic5;
		public String idcard_status;
		public String statusbody;
		}
}
