/*
 * One applicant entry holding a record id, a user uid and a head image url. It is Serializable for
 * passing between screens.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 申请兼职的学生（apply_user_arr中的一项）
 */
public class MyUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;// 申请记录id
	private int uid;
	/**
	 * The JSON key head_img_url is mapped onto headUrl.
	 */
	@SerializedName("head_img_url")
	private String headUrl;

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
