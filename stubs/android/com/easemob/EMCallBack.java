/* Stand-in for the Easemob SDK's EMCallBack: the answer to an EMChatManager call. */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
