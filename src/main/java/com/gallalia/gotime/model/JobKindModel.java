/*
 * Carries Parent's code and message plus a list of job kinds, each with id, name, pic and
 * jop_count as Strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class JobKindModel extends Parent {
	public List<JobKindList> data;
	public class JobKindList{
		public String id;
		public String name;
		public String pic;
		public String jop_count;
	}
}
