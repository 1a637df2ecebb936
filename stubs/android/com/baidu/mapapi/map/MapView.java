/* Stand-in for the Baidu MapView: a plain view that draws no map and hands out its BaiduMap (which keeps the overlays). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// 无地图渲染，生命周期调用无事可做
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
