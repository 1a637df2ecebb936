/*
 * Carries Parent's code and message plus a list of job broadcast entries keyed by an int id.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class StudentStatusBordcast extends Parent{
	public List<ssbdata> data;
	public class ssbdata{
		public int id;
		public String job_name;
		public String gongzi;
		public String address;
		public String datetime;
		public String job_class;
	}
}
