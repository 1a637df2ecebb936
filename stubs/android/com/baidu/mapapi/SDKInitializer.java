/* Stand-in for the Baidu map SDK's initializer: keeps the application context (BitmapDescriptorFactory loads icons through it). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}

	public static Context getContext() {
		return context;
	}
}
