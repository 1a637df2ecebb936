/*
 * Immutable resume snapshot of nineteen string fields, set once by the constructor. It is
 * Serializable so it can be passed in an Intent. Only eight fields have getters; the rest travel
 * with the object without accessors.
 */
package com.gallalia.gotime.model;

import java.io.Serializable;

/**
 * 个人简历信息，从简历第一页传给第二页
 */
public class Myslef implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String head_img_url;
	private String name;
	private String idcard;
	private String sex;
	private String age;
	private String height;
	private String address;
	private String professional;
	private String school;
	private String fav_job_class;
	private String self_desc;
	private String work_experience;
	private String telphone;
	private String qq;
	private String email;
	private String wechat;
	private String free_time;
	private String birthday;

	/**
	 * All parameters are positional Strings, so the compiler cannot catch two swapped arguments.
	 * The order is: uid, head image, name, idcard, sex, age, height, address, professional,
	 * school, fav_job_class, self_desc, work_experience, telphone, qq, email, wechat, free_time,
	 * birthday.
	 */
	public Myslef(String uid, String head_img_url, String name, String idcard,
			String sex, String age, String height, String address,
			String professional, String school, String fav_job_class,
			String self_desc, String work_experience, String telphone, String qq,
			String email, String wechat, String free_time, String birthday) {
		this.uid = uid;
		this.head_img_url = head_img_url;
		this.name = name;
		this.idcard = idcard;
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.address = address;
		this.professional = professional;
		this.school = school;
		this.fav_job_class = fav_job_class;
		this.self_desc = self_desc;
		this.work_experience = work_experience;
		this.telphone = telphone;
		this.qq = qq;
		this.email = email;
		this.wechat = wechat;
		this.free_time = free_time;
		this.birthday = birthday;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public String getFree_time() {
		return free_time;
	}

	public String getFav_job_class() {
		return fav_job_class;
	}

	public String getName() {
		return name;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHeight() {
		return height;
	}
}
