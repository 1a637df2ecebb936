/* Stand-in for the Baidu LocationClient: no device here. After start() it delivers one fix on the main thread to its
 * listeners, from the system properties gotime.lat, gotime.lng and gotime.city (default 成都市, 30.66, 104.06). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("gotime.lat", "30.66")),
					Double.parseDouble(System.getProperty("gotime.lng", "104.06")),
					System.getProperty("gotime.city", "成都市"));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		});
	}

	// 定位请求由 start() 已排队的那次定位回答
	public void requestLocation() {
	}

	public void stop() {
		started = false;
	}
}
