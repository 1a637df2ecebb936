/*
 * Read-only item with a picture and a title, both strings with no setters.
 */
package com.gallalia.gotime.model;

/**
 * 地图列表项
 */
public class MapItem {
	private String pic;
	private String title;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}
}
