/*
 * Carries Parent's code and message plus a list of categories, each an id and a name.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class Classify extends Parent {
	public List<MyClassify> data;

	public class MyClassify {
		public String id;
		public String name;
	}
}
