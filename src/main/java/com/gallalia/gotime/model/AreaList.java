/*
 * Carries Parent's code and message plus a list of areas, each with an id, a keyid and a name, all
 * exposed only through getters.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class AreaList extends Parent {

	private List<Area> data;

	public List<Area> getData() {
		return data;
	}

	public class Area {
		private int id;
		private int keyid;
		private String name;

		public int getId() {
			return id;
		}

		public int getKeyid() {
			return keyid;
		}

		public String getName() {
			return name;
		}

	}
}
