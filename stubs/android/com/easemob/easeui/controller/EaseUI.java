/* Stand-in for Easemob's EaseUI: init does nothing; there is no chat UI kit here. */
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
	private static final EaseUI INSTANCE = new EaseUI();

	public static EaseUI getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
