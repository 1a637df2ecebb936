/*
 * Application subclass that records itself as the static instance in onCreate. There it sets up
 * app-wide services before any activity runs: Dhroid network settings, SharedPreferencesUtil,
 * screen size, cache directories, JPush, the Baidu map SDK and EaseUI. The other members are
 * static helpers for version lookup, logout, vibration, image-loader options, job-type icons,
 * full-width text and push settings. The screen size is read once at startup into static fields,
 * and updateJPush both applies push settings and saves them through SharedPreferencesUtil.
 */
package com.gallalia.gotime.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.gotime.R;
import com.gallalia.gotime.model.LoginModel;
import com.gallalia.gotime.student.activity.MainActivity;

import java.io.File;

import net.duohuo.dhroid.Const;
import net.duohuo.dhroid.Dhroid;

public class MyApplication extends Application {

	public  static int type;

	/**
	 * Filled once by getDisplaySize in onCreate and 0 before that; a later rotation does not
	 * update them.
	 */
	private static int width; // 屏幕宽度
	private static int height; // 屏幕高度

	private static MyApplication application;

	public LoginModel.LoginData data;

	public static boolean updateID = false; // 标识是否为同一个的ID

	private WindowManager manager;

	/**
	 * Returns the application the system created, which onCreate records; only a call before
	 * onCreate gets an instance built with new, without a base Context.
	 */
	public static MyApplication getinstance() {
		if (application == null) {
			application = new MyApplication();
		}
		return application;
	}

	public static int experience = 1;// 默认体验券数量为1




	/**
	 * Reset to false on every application start in onCreate.
	 */
	public boolean isDownload ;
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Recorded first, so getinstance returns this system-created instance from here on.
		application = this;
		isDownload = false;

		// initDhroid assigns the Const settings before calling Dhroid.init, so they are in place
		// when the framework starts.
		initDhroid();// Dhorid初始化

		// Set up at application start, ahead of the static SharedPreferencesUtil writes made by
		// exitLogin and updateJPush.
		SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil();
		preferencesUtil.init(MyApplication.this);
		getDisplaySize();
		initDirectory();// 初始化文件存储路径

		// 推送
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(getApplicationContext());

		// 地图
		SDKInitializer.initialize(getApplicationContext());
		EaseUI.getInstance().init(this);

	}

	/**
	 * initDhroid 网络请求框架的初始化
	 */
	private void initDhroid() {
		// Sets the field names the framework uses: page number "p", step "step" with a default of
		// 7, and "data" for the response payload.
		Const.netadapter_page_no = "p";
		Const.netadapter_step = "step";
		Const.response_data = "data";
		Const.netadapter_step_default = 7;
		// 集合排序依据（创建时间）pubdate
		Const.netadapter_json_timeline = "pubdate";
		Const.DATABASE_VERSION = 20;

		Const.net_pool_size = 30;
		Const.net_error_try = true; // 开启异常信息
		Dhroid.init(this);
	}

	@SuppressWarnings("deprecation")
	private void getDisplaySize() {
		manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Pixel size of the default display at startup, in the orientation of that moment.
		// Display.getWidth and getHeight are deprecated, hence the SuppressWarnings.
		width = manager.getDefaultDisplay().getWidth();
		height = manager.getDefaultDisplay().getHeight();
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	/**
	 * 创建文件夹 用于下载APK文件和缓存图片
	 */
	private void initDirectory() {
		File imageFiles = new File(Constants.IMAGE_FILE_PATH);
		File file = new File(Constants.FILE_PATH);
		// mkdirs also creates missing parent folders such as GoTime.
		if (!imageFiles.exists())
			imageFiles.mkdirs();

		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * 获得版本名称/versionName
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// It is empty if the package lookup fails.
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			// Flags 0 requests the basic PackageInfo, which already includes versionName.
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 退出登录
	 */
	public static void exitLogin(Activity activity) {
		// Push is stopped first, then MainActivity is started, the value under Key_Values.HEAD is
		// overwritten with an empty string, and the calling activity finishes.
		JPushInterface.stopPush(activity); // 停止推送
		activity.startActivity(new Intent(activity, MainActivity.class));
		SharedPreferencesUtil.putString(Key_Values.HEAD, "");
		activity.finish();
	}

	/**
	 * 震动
	 * 
	 * @param context
	 * @param milliseconds  时间(毫秒)
	 */
	public static void vibrator (Context context ,long milliseconds){
		// Needs the VIBRATE permission, or vibrate throws SecurityException.
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
	
	/**
	 * 显示圆形图片
	 */
	public static DisplayImageOptions getCircleOptions() {
		// The head drawable shows while loading, for an empty URI and on failure. RGB_565 stores 2
		// bytes per pixel without alpha. RoundedBitmapDisplayer(100) rounds corners with a
		// 100-pixel radius, which gives a circle for images up to 200 pixels across.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	/**
	 * 
	 * @param key
	 *            类型名字:服务员
	 * @return 服务员类型对应的图片标志ID
	 */
	public static int getTypeDrawableID(String key) {
		int id;
		// Exact, case-sensitive match on the type name. Any other string gives mqita, and a null
		// key throws NullPointerException here.
		if (key.equals("服务员")) {
			id = R.drawable.mfuwuyuan;
		} else if (key.equals("临时工")) {
			id = R.drawable.mlingshigong;
		} else if (key.equals("家教")) {
			id = R.drawable.mjiajiao;
		} else if (key.equals("设计")) {
			id = R.drawable.msheji;
		} else if (key.equals("文员")) {
			id = R.drawable.mwenyuan;
		} else if (key.equals("模特")) {
			id = R.drawable.mmote;
		} else if (key.equals("演出")) {
			id = R.drawable.myanchu;
		} else if (key.equals("客服")) {
			id = R.drawable.mkefu;
		} else if (key.equals("翻译")) {
			id = R.drawable.mfanyi;
		} else if (key.equals("促销")) {
			id = R.drawable.mchuxiao;
		} else if (key.equals("礼仪")) {
			id = R.drawable.mliyi;
		} else if (key.equals("安保")) {
			id = R.drawable.mbaoan;
		} else if (key.equals("销售")) {
			id = R.drawable.mxiaoshou;
		} else if (key.equals("送餐员")) {
			id = R.drawable.msongcan;
		} else if (key.equals("调研")) {
			id = R.drawable.mdiaoyan;
		} else if (key.equals("派单")) {
			id = R.drawable.mpaidan;
		} else {
			id = R.drawable.mqita;
		}

		return id;
	}

	/**
	 * 获取屏幕的高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	// 全角转半角
	public static String ToDBC(String input) {

		char[] c = input.toCharArray();

		for (int i = 0; i < c.length; i++) {

			// 12288 is U+3000, the full-width space, which becomes the ASCII space 32.
			if (c[i] == 12288) {

				c[i] = (char) 32;

				continue;
			}

			// Characters 65281-65374 (U+FF01-U+FF5E) are full-width forms of ASCII 33-126, so
			// subtracting 65248 maps them back; for example 'Ａ' (65313) becomes 'A' (65).
			if (c[i] > 65280 && c[i] < 65375)

				c[i] = (char) (c[i] - 65248);

		}

		return new String(c);
	}

	
	
	 /**
     * 接收到消息或者点击通知后,修改设置后调用
     * @param isNewMessage 是否接收新消息
     * @param isSound  是否开启声音
     * @param isVibration 是否开启震动
     * @param isPush    是否开启推送
     * @param context   上下文
     */
    public static void updateJPush(boolean isNewMessage, boolean isSound,
            boolean isVibration, boolean isPush, Context context) {
    	
        // Push runs only when both isPush and isNewMessage are true; every other combination stops
        // it in the else branch.
        if (isPush && isNewMessage) {

        	
            // resumePush is called only when push is stopped, so a running service is left as it
            // is.
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
           
            // Each of the four sound and vibration combinations installs a default notification
            // builder. Neither flag gives lights only, one flag gives just that one, and both give
            // DEFAULT_ALL.
            if (!isSound && !isVibration) {
                System.out.println("关闭声音，震动");
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                        context);
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            } else if (!isSound && isVibration) {
                System.out.println("关闭声音，震动打开");
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                        context);
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            } else if (isSound && !isVibration) {
                System.out.println("声音打开，震动关闭");
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                        context);
                builder.notificationDefaults = Notification.DEFAULT_SOUND;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            } else {
                System.out.println("声音打开，震动打开");
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                        context);
                builder.notificationDefaults = Notification.DEFAULT_ALL;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            }
        } else {
            JPushInterface.stopPush(context);
        }

        // All four flags are saved after either branch, so the stored settings match the chosen
        // options even when push was stopped.
        SharedPreferencesUtil.putBoolean(
                SharedPreferencesUtil.getNewMessageKey(), isNewMessage);
        SharedPreferencesUtil
                .putBoolean(SharedPreferencesUtil.getSoundKey(), isSound);
        SharedPreferencesUtil.putBoolean(
                SharedPreferencesUtil.getVibrateKey(), isVibration);
        SharedPreferencesUtil.putBoolean(SharedPreferencesUtil.getPushKey(),
                isPush);
    }
    
    


}
