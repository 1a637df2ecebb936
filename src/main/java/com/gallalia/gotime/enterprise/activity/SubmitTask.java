/*
 * Posts the stored user id plus one caller-chosen key/value pair to a URL behind a progress
 * dialog. In the UI callback it toasts the server message and closes the activity only when the
 * code is "200".
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;

import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 提交（用户id和一个值）：提示返回的message，成功(200)后关闭页面
 */
class SubmitTask extends NetTask {

	static void post(Activity activity, String url, String key, String value) {
		DhNet net = new DhNet(url);
		net.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		net.addParam(key, value);
		// The activity serves as the NetTask context and is also used for the toast and the exit
		// in doInUI.
		net.doPostInDialog(new SubmitTask(activity));
	}

	private Activity activity;

	SubmitTask(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void doInUI(Response response, Integer transfer) {
		Parent parent = response.model(Parent.class);
		MyToast.showToastShort(activity, parent.message);
		// Any other code keeps the page open after the toast.
		if (parent.code.equals("200"))
			ActivityJump.exitActivityAnimation(activity);
	}
}
