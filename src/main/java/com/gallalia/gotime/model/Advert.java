/*
 * Carries a response of Parent's code and message plus a list of adverts; Gson maps each JSON key
 * named in @SerializedName onto an AdvertInfo field, which getters and setters then expose.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Advert extends Parent {

	private List<AdvertInfo> data;

	public class AdvertInfo {
		@SerializedName("ad_name")
		private String ad_name;
		
		@SerializedName("id")
		private int id;
		
		@SerializedName("ad_url")
		private String advertUrl;
		
		/**
		 * The picture address arrives under pic_url but is read through getUrl, while the link
		 * target comes from ad_url and is read through getAdvertUrl.
		 */
		@SerializedName("pic_url")
		private String url;
		
		@SerializedName("type")
		private String type;

		public String getAd_name() {
			return ad_name;
		}

		public void setAd_name(String ad_name) {
			this.ad_name = ad_name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getAdvertUrl() {
			return advertUrl;
		}

		public void setAdvertUrl(String advertUrl) {
			this.advertUrl = advertUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

	public List<AdvertInfo> getData() {
		return data;
	}

	public void setData(List<AdvertInfo> data) {
		this.data = data;
	}
}
