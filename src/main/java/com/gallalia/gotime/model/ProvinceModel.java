/*
 * Carries Parent's code and message plus a two-level place tree: Gson fills pdata from the data
 * key, and each Province holds its own list of cities.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceModel extends Parent {
	@SerializedName("data")
	public List<Province> pdata;
	public class Province {
		public String id;
		public String name;
		public List<acquireProvince> city;
		public class acquireProvince {
			public String id;
			public String name;
			public String keyid;
		}
	}
}
