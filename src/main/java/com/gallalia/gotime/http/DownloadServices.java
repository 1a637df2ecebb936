/*
 * Downloads an APK from the url extra into GoTime.apk under Constants.FILE_PATH and shows a custom
 * progress notification labelled with the title extra. When the download finishes it opens the
 * system installer. A download flag on MyApplication blocks a second start while one is running,
 * and finishDownload clears it on success or failure. The worker thread only moves bytes; it posts
 * progress, the finished file or an error to the main-thread handler, which owns every
 * notification and UI change.
 */
package com.gallalia.gotime.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.Constants;
import com.gallalia.gotime.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK：通知栏显示进度，下载完成后交给系统安装
 */
public class DownloadServices extends Service {

	/**
	 * A fixed id makes each progress update replace the same notification and lets cancel remove
	 * it.
	 */
	private static final int NOTIFY_ID = 1001;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;
	private String title;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已经在下载则不重复下载
		if (intent == null || MyApplication.getinstance().isDownload())
			return START_NOT_STICKY;
		// The flag is set before the thread starts, so a repeated start sees it at once.
		MyApplication.getinstance().setDownload(true);
		title = intent.getStringExtra("title");
		views = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		views.setTextViewText(R.id.tv_progress, title + " 0%");
		// The maximum is 100, so progress is a whole percent.
		views.setProgressBar(R.id.progressbar, 100, 0, false);
		builder = new Notification.Builder(this).setSmallIcon(R.drawable.logo)
				.setTicker(title).setContent(views).setOngoing(true);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, builder.getNotification());
		// The target name is fixed, so each download overwrites the previous file.
		download(intent.getStringExtra("url"), new File(Constants.FILE_PATH, "GoTime.apk"));
		return START_NOT_STICKY;
	}

	// 子线程下载，进度和结果交给handler
	private void download(final String url, final File file) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length; progress then
					// stays at 0 until completion.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					long done = 0;
					int len, last = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						// Example: total 2,000,000 and done 1,000,000 gives 50. The multiplication
						// is done in long, so large files do not overflow int.
						int progress = total > 0 ? (int) (done * 100 / total) : 0;
						// Posting only when the whole percent changes limits notification updates
						// to about one hundred per download.
						if (progress != last) {
							last = progress;
							handler.obtainMessage(0, progress, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					// Sent only after both streams are closed, so the installer gets the complete
					// file.
					handler.obtainMessage(1, file).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, from connecting, reading or writing, ends in message 2.
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Built during service construction on the main thread, so its callbacks may touch views,
	 * notifications and toasts.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 更新进度
				views.setTextViewText(R.id.tv_progress, title + " " + msg.arg1 + "%");
				views.setProgressBar(R.id.progressbar, 100, msg.arg1, false);
				// The same builder and RemoteViews are re-posted; the changes appear only after
				// notify.
				manager.notify(NOTIFY_ID, builder.getNotification());
				break;
			case 1:// 下载完成，打开安装界面
				finishDownload();
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				// Required because startActivity is called from a service rather than an activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				break;
			case 2:
				finishDownload();
				Toast.makeText(DownloadServices.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	/**
	 * Shared by success and failure. It removes the notification, clears the flag so a later start
	 * can download again, and stops the service.
	 */
	private void finishDownload() {
		manager.cancel(NOTIFY_ID);
		MyApplication.getinstance().setDownload(false);
		stopSelf();
	}
}
