/*
 * One step of the student-side application timeline. id, com_id and job_id are public with setters
 * only, while the status code, time, content and student status have getter/setter pairs.
 */
package com.gallalia.gotime.model;

/**
 * 学生端申请状态的一步
 */
public class StuStatus_Model {
	/**
	 * These have no getters; callers read them directly as public fields.
	 */
	public int id;
	public int com_id;
	public int job_id;
	private int statusCode;// 1 已完成
	private String statusTime;
	private String statusContent;
	private String stuStatus;

	public void setId(int id) {
		this.id = id;
	}

	public void setCom_id(int com_id) {
		this.com_id = com_id;
	}

	public void setJob_id(int job_id) {
		this.job_id = job_id;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public String getStatusContent() {
		return statusContent;
	}

	public void setStatusContent(String statusContent) {
		this.statusContent = statusContent;
	}

	public String getStuStatus() {
		return stuStatus;
	}

	public void setStuStatus(String stuStatus) {
		this.stuStatus = stuStatus;
	}
}
