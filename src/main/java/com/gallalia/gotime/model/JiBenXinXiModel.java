/*
 * Mutable bean holding one job application's ids, job name, job class, address, time and salary,
 * all as strings. It is Serializable so it can travel in an Intent extra between screens.
 */
package com.gallalia.gotime.model;

import java.io.Serializable;

/**
 * 兼职申请的基本信息，从兼职申请列表传给申请状态页
 */
public class JiBenXinXiModel implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String job_id;
	private String job_name;
	private String job_class;
	private String address;
	private String datetime;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String salary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getJob_class() {
		return job_class;
	}

	public void setJob_class(String job_class) {
		this.job_class = job_class;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}
}
