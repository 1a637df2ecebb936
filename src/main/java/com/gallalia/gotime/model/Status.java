/*
 * Carries Parent's code and message plus a list of employee records for a job, each tracking an
 * applicant from application through viewing, hiring, work, completion, wages and refund as int
 * flags paired with time strings. Most time getters turn null into empty text and pass non-null
 * values through Control_problem.timePoke. getWorkTime instead assembles a sentence from the begin
 * and end times, day count and hours, and overwrites the workTime field on each call. Some getters
 * return altered values, such as getIs_browse inverting its flag, so what a caller reads can
 * differ from what was stored.
 */
package com.gallalia.gotime.model;

import com.gallalia.gotime.utils.Control_problem;

import java.util.List;

public class Status extends Parent {

	/**
	 * Stays null when the response has no data key; getData returns it as is.
	 */
	private List<StatusInfo> data;

	/**
	 * 公司雇员信息表
	 * */
	public class StatusInfo {
		private int id;
		private int uid;
		private int job_id;
		private String job_name;
		private int com_id;
		private int eid;
		private String datetime;
		private int type;
		/**
		 * Stored as delivered; getIs_browse reports 1 as 0 and anything else as 1.
		 */
		private int is_browse;
		private String is_browse_time;
		private String body;
		private String remark;
		/**
		 * A String here, unlike the int flags around it.
		 */
		private String status;
		/**
		 * Held as an int despite the true/false wording; getWork_ture returns it unchanged.
		 */
		private int work_ture;// true 表示已开始工作，false 表示还没开始工作
		private String work_begin_time;
		private String work_end_time;
		private int work_day_num;// 工作天数
		/**
		 * An unset value reads as 0, which matches neither 1 nor 2.
		 */
		private int employment;// 是否被雇佣，1是 2否
		private String employment_time; // 被雇佣首次操作时间
		private int work_done;// 完成工作
		private String work_done_time;
		private int wages;// 是否发放工资
		private String wages_time;
		private int is_full;// 是否兼职薪资已满额代表兼职全部结束
		private String is_full_time;
		/**
		 * Cache for getWorkTime: any value given through setWorkTime is overwritten the next time
		 * getWorkTime runs.
		 */
		private String workTime;
		/**
		 * Kept as a String and inserted into getWorkTime's text without parsing.
		 */
		private String work_hours;//工作小时
		private int stop_job_status;//是否取消雇员
		private String stop_job_status_time;//取消雇员时间
		private int wages_student;//兼职生是否领取工资
		private String wages_student_time;
		private int apply_refund_status;//申请退款状态  1--是     0--否
		private String apply_refund_status_time;//申请退款时间
		
		
		/**
		 * When begin and end are both null or empty, the text is just 兼职工作时间; if only one is set,
		 * the other is concatenated as it stands. Otherwise begin 9:00, end 17:00, 3 days and
		 * hours 24 give 兼职工作时间 9:00到17:00,共3天,总共时长24小时, and the hours clause is left out when
		 * work_hours is null. The result is stored in workTime before it is returned.
		 */
		public String getWorkTime() {
			if ((work_begin_time == null || work_begin_time.equals(""))
					&& (work_end_time == null || work_end_time.equals(""))) {
				workTime = "兼职工作时间";
			} else {
				String workhours;
				if (work_hours == null){
					workhours = "";
				}else{
					workhours = ",总共时长"+work_hours+"小时";
				}
				workTime = "兼职工作时间 " + work_begin_time + "到" + work_end_time
						+ ",共" + work_day_num + "天"+ workhours;
			}

			return workTime;
		}

		/**
		 * Lasts only until the next getWorkTime call, which recomputes the field.
		 */
		public void setWorkTime(String workTime) {
			this.workTime = workTime;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public int getJob_id() {
			return job_id;
		}

		public void setJob_id(int job_id) {
			this.job_id = job_id;
		}

		public String getJob_name() {
			return job_name == null ? "" : Control_problem.timePoke(job_name);
		}

		public void setJob_name(String job_name) {
			this.job_name = job_name;
		}

		public int getCom_id() {
			return com_id;
		}

		public void setCom_id(int com_id) {
			this.com_id = com_id;
		}

		public int getEid() {
			return eid;
		}

		public void setEid(int eid) {
			this.eid = eid;
		}

		/**
		 * Null gives empty text; otherwise the stored value goes through Control_problem.timePoke
		 * before display.
		 */
		public String getDatetime() {
			return datetime == null ? "" : Control_problem.timePoke(datetime);
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Inverts the stored flag: 1 reads as 0 and every other value, 0 included, reads as 1, so
		 * setIs_browse(1) followed by getIs_browse() returns 0.
		 */
		public int getIs_browse() {
			return (is_browse == 1 ? 0 : 1);
		}

		public void setIs_browse(int is_browse) {
			this.is_browse = is_browse;
		}

		/**
		 * A null body, like a null remark, comes back as an empty string.
		 */
		public String getBody() {
			return body == null ? "" : body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getRemark() {
			return remark == null ? "" : remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * Returned raw and may be null, unlike body and remark.
		 */
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Same null-to-empty and timePoke pattern as getDatetime; the employment, work-done,
		 * wages, is-full and student-wage time getters follow it too.
		 */
		public String getIs_browse_time() {
			return is_browse_time == null ? "" : Control_problem.timePoke(is_browse_time);
		}

		public void setIs_browse_time(String is_browse_time) {
			this.is_browse_time = is_browse_time;
		}
        //工作是否开始
		public int getWork_ture() {
			return work_ture;
		}

		public void setWork_ture(int work_ture) {
			this.work_ture = work_ture;
		}
        //工作开始时间
		public String getWork_begin_time() {
			// The begin and end times return empty text for null but, unlike the other time
			// getters, skip timePoke.
			return work_begin_time == null ? "" : work_begin_time;
		}

		public void setWork_begin_time(String work_begin_time) {
			this.work_begin_time = work_begin_time;
		}
        //工作结束时间
		public String getWork_end_time() {
			return work_end_time == null ? "" : work_end_time;
		}

		public void setWork_end_time(String work_end_time) {
			this.work_end_time = work_end_time;
		}
        //工作天数
		public int getWork_day_num() {
			return work_day_num;
		}

		public void setWork_day_num(int work_day_num) {
			this.work_day_num = work_day_num;
		}
        //是否被雇佣
		public int getEmployment() {
			return employment;
		}

		public void setEmployment(int employment) {
			this.employment = employment;
		}
        //被雇佣时间
		public String getEmployment_time() {
			return employment_time == null ? "" : Control_problem.timePoke(employment_time);
		}

		public void setEmployment_time(String employment_time) {
			this.employment_time = employment_time;
		}
        //是否完成工作
		public int getWork_done() {
			return work_done;
		}

		public void setWork_done(int work_done) {
			this.work_done = work_done;
		}
        //完成工作时间
		public String getWork_done_time() {
			return work_done_time == null ? "" : Control_problem.timePoke(work_done_time);
		}

		public void setWork_done_time(String work_done_time) {
			this.work_done_time = work_done_time;
		}
        //是否发放工资
		public int getWages() {
			return wages;
		}

		public void setWages(int wages) {
			this.wages = wages;
		}
        //发放工资时间
		public String getWages_time() {
			return wages_time == null ? "" : Control_problem.timePoke(wages_time);
		}

		public void setWages_time(String wages_time) {
			this.wages_time = wages_time;
		}
        //兼职薪资是否已满额
		public int getIs_full() {
			return is_full;
		}

		public void setIs_full(int is_full) {
			this.is_full = is_full;
		}
        //兼职薪资满额时间
		public String getIs_full_time() {
			return is_full_time == null ? "" : Control_problem.timePoke(is_full_time);
		}

		public void setIs_full_time(String is_full_time) {
			this.is_full_time = is_full_time;
		}
        //是否被取消雇员
		public int getStop_job_status() {
			return stop_job_status;
		}

		public void setStop_job_status(int stop_job_status) {
			this.stop_job_status = stop_job_status;
		}
        //取消雇员时间
		public String getStop_job_status_time() {
			// Returned raw, with neither timePoke nor a null fallback, unlike most record times.
			return stop_job_status_time;
		}

		public void setStop_job_status_time(String stop_job_status_time) {
			this.stop_job_status_time = stop_job_status_time;
		}
        //兼职生是否领取工资
		public int getWages_student() {
			return wages_student;
		}

		public void setWages_student(int wages_student) {
			this.wages_student = wages_student;
		}
        //兼职生领取工资时间
		public String getWages_student_time() {
			return wages_student_time == null ? "" : Control_problem.timePoke(wages_student_time);
		}

		public void setWages_student_time(String wages_student_time) {
			this.wages_student_time = wages_student_time;
		}
        //获取工作时间（小时）
		public String getWork_hours() {
			// Raw String, possibly null; getWorkTime leaves out the hours clause in that case.
			return work_hours;
		}

		public void setWork_hours(String work_hours) {
			this.work_hours = work_hours;
		}
        //兼职生是否申请退款
		public int getApply_refund_status() {
			return apply_refund_status;
		}

		public void setApply_refund_status(int apply_refund_status) {
			this.apply_refund_status = apply_refund_status;
		}
        //兼职生申请退款时间
		public String getApply_refund_status_time() {
			// Also raw and possibly null, like getStop_job_status_time.
			return apply_refund_status_time;
		}

		public void setApply_refund_status_time(String apply_refund_status_time) {
			this.apply_refund_status_time = apply_refund_status_time;
		}

		
	}

	/**
	 * Returns the list itself, so changes made through it alter this response.
	 */
	public List<StatusInfo> getData() {
		return data;
	}

	/**
	 * Replaces the list reference; a null argument leaves getData returning null.
	 */
	public void setData(List<StatusInfo> data) {
		this.data = data;
	}

}
