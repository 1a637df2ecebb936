/* Stand-in for JPush's BasicPushNotificationBuilder: holds the Notification defaults (sound, vibrate, lights) that JPushInterface keeps. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
