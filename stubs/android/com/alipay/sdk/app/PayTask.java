/* Stand-in for the Alipay payment SDK (PayTask): there is no payment service here, so pay answers "not paid"
 * (resultStatus 6001, cancelled) unless a test's own call to setPaid(true) says the next payments are paid (9000).
 * Like the SDK, pay blocks and is called off the main thread. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether the provider answers paid. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
