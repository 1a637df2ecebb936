/*
 * Carries Parent's code and message plus a list of saved job entries, each pairing a uid with a
 * job_id and job details as Strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class CollectModel extends Parent{
	public List<mymollect> data;
	public class mymollect{
		public String id;
		public String uid;
		public String job_id;
		public String job_class;
		public String job_name;
		public String salary;
		public String salary_jiesuan_type;
		public String address;
		public String sdate;
	}
}
