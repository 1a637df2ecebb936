/*
 * Carries Parent's code and message plus a list of part-time job application records that Gson
 * fills from the keys named in @SerializedName, while address, job_class and parttimeStatus are
 * matched by field name. Several getters return display text rather than raw values: they
 * substitute a fallback for null, prefix a Chinese label, or build a price string from wage and
 * wageType. Because RequestParttimeInfo is a non-static inner class, serializing one record also
 * serializes its enclosing RequestParttime and that object's whole list. Parent is not
 * Serializable, so code and message are not written.
 */
package com.gallalia.gotime.model;

import com.google.gson.annotations.SerializedName;
import com.gallalia.gotime.utils.Control_problem;

import java.io.Serializable;
import java.util.List;

public class RequestParttime extends Parent implements Serializable {

	@SerializedName("data")
	private List<RequestParttimeInfo> data;

	public List<RequestParttimeInfo> getData() {
		return data;
	}

	public class RequestParttimeInfo implements Serializable {
		/**
		 * Fixed at 1L, so the stream version stays the same when fields are added or removed.
		 */
		private static final long serialVersionUID = 1L;
		@SerializedName("id")
		private int id;
		@SerializedName("uid")
		private int uid;
		@SerializedName("job_id")
		private int jobID;
		@SerializedName("job_name")
		private String jobName;
		@SerializedName("datetime")
		private String time;
		@SerializedName("name")
		private String name;
		@SerializedName("is_browse")
		private String isBrowse;
		@SerializedName("com_id")
		private int comID;
		@SerializedName("body")
		private String body;
		@SerializedName("remark")
		private String remark;
		@SerializedName("status")
		private int status;
		/**
		 * The job_true_count key lands in sureState, so this count is read through getSureState.
		 */
		@SerializedName("job_true_count")
		private int sureState;
		private String address;
		/**
		 * The apply_count key lands in userNum.
		 */
		@SerializedName("apply_count")
		private int userNum;
		@SerializedName("salary_jiesuan_type")
		private String wageType;
		@SerializedName("job_end_date")
		private String endTime;
		/**
		 * Each applicant in apply_user_arr becomes a MyUser; the list stays null when the key is
		 * absent.
		 */
		@SerializedName("apply_user_arr")
		private List<MyUser> userList;
		@SerializedName("salary")
		private String wage;
		private String job_class;
		@SerializedName("sdate")
		private String sdate;
		private int parttimeStatus;

		public int getUserNum() {
			return userNum;
		}

		public void setUserNum(int userNum) {
			this.userNum = userNum;
		}

		public List<MyUser> getUserList() {
			return userList;
		}

		public void setUserList(List<MyUser> userList) {
			this.userList = userList;
		}

		public String getSdate() {
			return sdate;
		}

		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		/**
		 * Unlike getJob_class, returns a missing name as null.
		 */
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Returns an empty string for null, so the result can be concatenated without a null
		 * check.
		 */
		public String getJob_class() {
			return job_class == null ? "" : job_class;
		}

		public void setJob_class(String job_class) {
			this.job_class = job_class;
		}

		public String getWageType() {
			return wageType;
		}

		public void setWageType(String wageType) {
			this.wageType = wageType;
		}

		/**
		 * A null endTime gives 截止时间: with nothing after it; otherwise the raw value passes through
		 * Control_problem.timePoke1 first, and the label is prefixed in both cases.
		 */
		public String getEndTime() {
			String end_time = endTime == null ? "" : Control_problem
					.timePoke1(endTime);
			return "截止时间:" + end_time;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		/**
		 * Returns ¥ followed by wage and wageType, so wage 100 with wageType 元/天 gives ¥100元/天.
		 * When wageType is null it returns ¥0 whatever wage holds, and a null wage with a set
		 * wageType prints as ¥null followed by the type.
		 */
		public String getWage() {
			if (wageType != null) {
				return "¥" + wage + wageType;
			} else {
				return "¥0";
			}
		}

		public void setWage(String wage) {
			this.wage = wage;
		}

		/**
		 * Maps 0 to 状态:已发布 and 1 to 状态:已取消, and any other value gives 无; because an unset int is
		 * 0, a record whose status was never set reads as published.
		 */
		public String getParttimeStatus() {
			if (parttimeStatus == 0)
				return "状态:已发布";
			if (parttimeStatus == 1)
				return "状态:已取消";
			return "无";
		}

		public void setParttimeStatus(int parttimeStatus) {
			this.parttimeStatus = parttimeStatus;
		}

		public int getId() {
			return id;
		}

		public int getUid() {
			return uid;
		}

		public int getJobID() {
			return jobID;
		}

		public String getJobName() {
			return jobName;
		}

		/**
		 * Returns 未知 for a null time rather than empty text.
		 */
		public String getTime() {
			return time == null ? "未知" : time;
		}

		public String getIsBrowse() {
			return isBrowse;
		}

		public int getComID() {
			return comID;
		}

		/**
		 * The 取消申请理由: prefix is added in every case, so a missing body yields the bare label.
		 */
		public String getBody() {
			String reason = body == null ? "" : body;
			return "取消申请理由:" + reason;
		}

		public String getRemark() {
			return remark;
		}

		public int getStatus() {
			return status;
		}

		public int getSureState() {
			return sureState;
		}

		public void setSureState(int sureState) {
			this.sureState = sureState;
		}

		/**
		 * Falls back to 未知 for null, like getTime.
		 */
		public String getAddress() {
			return address == null ? "未知" : address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		/**
		 * Returns the class constant 1L, not per-record data.
		 */
		public long getSerialversionuid() {
			return serialVersionUID;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setJobID(int jobID) {
			this.jobID = jobID;
		}

		public void setJobName(String jobName) {
			this.jobName = jobName;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setIsBrowse(String isBrowse) {
			this.isBrowse = isBrowse;
		}

		public void setComID(int comID) {
			this.comID = comID;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}
}
