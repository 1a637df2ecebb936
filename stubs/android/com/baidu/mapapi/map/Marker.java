/* Stand-in for the Baidu map Marker: the overlay made from MarkerOptions, keeping its position, icon and title. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final String title;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		position = options.position;
		icon = options.icon;
		title = options.title;
		setExtraInfo(options.extraInfo);
	}

	public String getTitle() {
		return title;
	}
}
