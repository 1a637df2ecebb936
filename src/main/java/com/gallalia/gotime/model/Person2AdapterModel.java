/*
 * Carries Parent's code and message plus a list of create_time and assets String pairs.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class Person2AdapterModel extends Parent{
	public List<pAM> data;
	public class pAM{
		public String create_time;
		public String assets;
	}
}
