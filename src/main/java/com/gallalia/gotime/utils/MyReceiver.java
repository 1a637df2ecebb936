/*
 * Receives the push SDK's broadcasts and turns them into in-app actions. The action is checked
 * first. Custom messages and arriving notifications go to processCustomMessage, which parses the
 * JSON extras by their "code" field. For code 2 or 11 it sends an app broadcast, but only if a
 * SharedPreferences flag says the matching screen is on top. For code 12 it opens the account
 * screen. Tapped notifications go to clickNotification, which maps the same field to an Activity
 * to launch. Each launch adds NEW_TASK and CLEAR_TOP.
 */
package com.gallalia.gotime.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.gallalia.gotime.enterprise.activity.RequestStatusActivity;
import com.gallalia.gotime.enterprise.activity.TrustMoneyActivity;
import com.gallalia.gotime.model.JiBenXinXiModel;
import com.gallalia.gotime.student.activity.Student_Status;
import com.gallalia.gotime.student.activity.personalAccountActivity;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read once here, and every branch below takes its keys from this Bundle.
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Custom messages and arriving notifications share one handler, so a given code in the
			// extras gives the same in-app refresh either way.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// A tapped notification follows a different code table from the one used on arrival.
			clickNotification(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/*
	 * 打印Bundle 变量
	 */
	private static String printBundle(Bundle bundle) {
		// The notification id is read as an int and the connection flag as a boolean. Every other
		// key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/*
	 * 自定义消息---接收到更新所有页面----。---
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Gives -1 when the Bundle has no notification id, as for a plain custom message. That
		// value is still passed on to clearNotificationById.
		int notificationID = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, -1);

		Log.d("message", "message-->" + msg);
		Log.d("extras", "extras-->" + extras);
		Log.d("notificationID", "notificationID-->" + notificationID);

		// Without extras JSON, nothing happens beyond the logging above.
		if (null != extras) {
			try {
				JSONObject jObject = new JSONObject(extras);
				// optInt gives 0 when "code" is missing, and 0 falls to the default branch.
				int code = jObject.optInt("code");
				String msgs = jObject.optString("message");
				// "message" is read both as a string for code 2 and as an object for code 11. For
				// example, {"code":11,"message":{"id":5,"employment":1}} calls updateViewStudent
				// with id 5.
				JSONObject messageObject = jObject.optJSONObject("message");
				switch (code) {
				case 2:
					// 消息为空就不需要更新界面。
					if (!msgs.isEmpty()) {
						// 更新界面
						updateView(context, msgs, notificationID);
					}
					break;
				case 11:
					System.out.println("更新学生的界面》》》》");
					System.out.println(messageObject.optInt("id") + ">>>" + messageObject.optInt("employment"));

					updateViewStudent(context, notificationID, messageObject.optInt("id"));
					break;
				case 12:
					System.out.println("推送给给学生打开账户");
					openpersonalAccountActivity(context);
					break;
					

				default:
					break;
				}
			} catch (Exception e) {
				// Any exception while parsing or handling is printed and dropped, so a bad payload
				// never escapes onReceive.
				e.printStackTrace();
			}
		}
	}

	/*
	 * 在申请状态界面位于前台时，通过广播更新该界面
	 */
	private void updateView(Context context, String msgs, int notificationID) {
		Log.d(TAG, "is_requeststatus_top" + SharedPreferencesUtil.getBoolean(Key_Values.IS_REQUESTSTATUS_TOP, true));
		// The flag defaults to true, so the broadcast is still sent when it was never written.
		if (SharedPreferencesUtil.getBoolean(Key_Values.IS_REQUESTSTATUS_TOP, true)) {

			// The notification is cleared because the open screen is refreshed directly.
			JPushInterface.clearNotificationById(context, notificationID);
			// Listeners on this action get the raw message text under "message".
			Intent intent = new Intent("RequestStatus.update");
			intent.putExtra("message", msgs);
			context.sendBroadcast(intent);
		}
	}

	/*
	 * 在应用位于前台下 的 更新学生的工作状态
	 */
	private void updateViewStudent(Context context, int notificationID, int id) {
		Log.d(TAG, "is_requeststatus_top" + SharedPreferencesUtil.getBoolean(Key_Values.IS_StudentStatus_TOP, true));
		if (SharedPreferencesUtil.getBoolean(Key_Values.IS_StudentStatus_TOP, true)) {
			JPushInterface.clearNotificationById(context, notificationID);
			Bundle b = new Bundle();
			Intent intent = new Intent();
			intent.setAction(Student_Status.STATUS_STUDNET_UPDATE_ACTION);
			b.putInt("id", id);
			// The id travels inside a nested Bundle under "buId", so a receiver must take out that
			// Bundle before reading "id".
			intent.putExtra("buId", b);
			context.sendBroadcast(intent);
		}
	}

	/* 用户点击通知---跳到指定页面----。-- */
	private void clickNotification(Context context, Bundle bundle) {

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

		if (null != extras) {
			try {
				JSONObject jObject = new JSONObject(extras);
				int code = jObject.optInt("code");
				String msgs = jObject.optString("message");

				// Codes 1 and 3 open RequestStatusActivity, with "message" parsed as JSON. Code 2
				// opens TrustMoneyActivity, code 11 opens the student status screen and code 12
				// opens the account screen. Other codes do nothing.
				switch (code) {
				case 1:
					if (!msgs.isEmpty()) {
						// 打开界面-----跳转到企业申请的学生列表
						openRequestStatus(context, msgs);
					}
					break;
				case 2:
					if (!msgs.isEmpty()) {
						// These ids are read from the top level of the extras, not from "message",
						// and a missing one becomes 0.
						openTrustMoney(context, jObject.optInt("id"), jObject.optInt("uid"), jObject.optInt("job_id"));
					}
					break;
				case 3:
					System.out.println("推送给公司的");
					// Unlike case 1, there is no empty check here. An empty message makes the
					// JSONObject constructor throw, and the catch below absorbs it.
					openRequestStatus(context, msgs);
					break;
				case 11:
					System.out.println(jObject.optInt("id") + ">>>" + jObject.optInt("employment"));
					openStudent_Status(context, jObject.optInt("id"), jObject.optInt("employment"));
					break;
				case 12:
					System.out.println("推送给给学生打开账户");
					openpersonalAccountActivity(context);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 打开信任金界面
	 */
	private void openTrustMoney(Context context, int id, int uid, int jobID) throws Exception {

		Intent intent = new Intent(context, TrustMoneyActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("uid", uid);
		intent.putExtra("job_id", jobID);
		// NEW_TASK is needed to start an Activity from a non-Activity context such as a receiver.
		// CLEAR_TOP removes activities above an existing instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/*
	 * 单击系统 通知，打开指定界面。 1、企业申请
	 */
	private void openRequestStatus(Context context, String msgs) throws Exception {

		// msgs must itself be JSON object text. For example, {"uid":7,"job_id":3} passes uid 7 and
		// job_id 3, and a missing key passes -1.
		JSONObject jsonObject = new JSONObject(msgs);
		Intent intent = new Intent(context, RequestStatusActivity.class);
		intent.putExtra("uid", jsonObject.optInt("uid", -1));
		intent.putExtra("job_id", jsonObject.optInt("job_id", -1));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);

	}

	/*
	 * 单机系统通知，打开学生的通知-------更改学生的状态。
	 */
	private void openStudent_Status(Context context, int id, int employment) throws Exception {
		Intent intent = new Intent(context, Student_Status.class);
		JiBenXinXiModel jbxxm = new JiBenXinXiModel();
		// The model holds the id as a string, so 5 becomes "5".
		jbxxm.setId(id + "");
		intent.putExtra("JiBenXinXiModel", jbxxm);
		intent.putExtra("employment", employment);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);

	}

	/*
	 * 打开个人账户
	 */
	private void openpersonalAccountActivity(Context context) throws Exception {

		Intent intent = new Intent(context, personalAccountActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);

	}
}
