/* Stand-in for the Baidu map Overlay: something placed on a BaiduMap; remove() takes it off again. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	final BaiduMap map;
	private Bundle extraInfo;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.overlays.remove(this);
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
