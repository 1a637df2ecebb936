/* Stand-in for Easemob's EaseUI: init keeps the application context; there is no chat UI kit here. */
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
	private static final EaseUI INSTANCE = new EaseUI();
	private Context appContext;

	public static EaseUI getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		appContext = context;
	}
}
