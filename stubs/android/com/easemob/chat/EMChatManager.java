/* Stand-in for the Easemob chat sign-in: there is no chat server here. login answers onSuccess for a non-empty user,
 * onError otherwise, posted on the main thread (the caller starts an activity from onSuccess). */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(final String user, String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (user != null && user.length() > 0) {
				callback.onSuccess();
			} else {
				callback.onError(1, "用户名为空");
			}
		});
	}
}
