/*
 * Displays the installed version and asks the server for the latest Android version as soon as the
 * screen opens. The check is a GET with app_type=android, run inside a progress dialog. If the
 * first version entry differs from the installed version name, the screen marks an update as
 * available, shows the new version and keeps its APK path. Tapping the new-version row then shows
 * a confirm dialog, and confirming hands the full download URL to DownloadServices. Both the back
 * arrow and the back key leave through ActivityJump's exit animation.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.DownloadServices;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Version;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.wight.MyAlertDialog;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 版本检测
 */
public class VersionActivity extends Activity implements View.OnClickListener {

	// 相关控件
	private ImageView ivLeft;
	private TextView tvTitle;
	private RelativeLayout layoutNowVersion;
	private RelativeLayout layoutNewVersion;
	private TextView tvCurrentVersion;
	
	// 显示更新标签
	private TextView tvNewVersion;
	private MyApplication myApp;
	/**
	 * The relative APK path from the server. It stays empty until a differing version arrives, and
	 * dialogOK checks for that.
	 */
	private String url = "";
	private String currentVersion;
	/**
	 * Set only by the version response. Until it arrives, tapping the new-version row does
	 * nothing.
	 */
	private boolean isCanUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_detection);
		// 设置软件当前版本
		currentVersion = MyApplication.getVersionName(this);
		iniView();
		initLinstener();
		checkVersion();
		myApp = new MyApplication();
	}

	/**
	 * 控件初始化
	 */
	private void iniView() {
		layoutNowVersion = (RelativeLayout) findViewById(R.id.layout_now_version);
		layoutNewVersion = (RelativeLayout) findViewById(R.id.layout_new_version);
		tvNewVersion = (TextView) findViewById(R.id.tv_new_version);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("版本检测");
		ivLeft = (ImageView) findViewById(R.id.iv_left);

		// 设置显示当前版本号
		tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
		tvCurrentVersion.setText(currentVersion);

		ivLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * 组件事件监听
	 */
	private void initLinstener() {
		layoutNowVersion.setOnClickListener(this);
		layoutNewVersion.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	// 返回键，带退出动画
	@Override
	public void onBackPressed() {
		// The back key uses the same exit animation as the title bar arrow instead of the default
		// finish.
		ActivityJump.exitActivityAnimation(this);
	}

	/**
	 * 组件点击事件 layout_new_version 更新布局 iv_left 左边按钮 标题返回
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 如果点击了左边图片资源，则直接关闭当前页面
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(this);
			break;
		// 如果点击了更新布局，则提示更新版本
		case R.id.layout_new_version:
			// When no differing version has been found, the tap is ignored and no dialog appears.
			if (isCanUpdate) {
				// 显示更新对话框
				MyAlertDialog.showAlertView(VersionActivity.this, 0, "版本更新",
						"最新应用版本" + tvNewVersion.getText().toString(), "取消",
						"确定", new MyAlertDialog.OnAlertViewClickListener() {

							@Override
							public void right() {
								dialogOK();
							}

							@Override
							public void left() {

							}
						});
			}
			break;

		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		// 网络请求
		DhNet dhNet = new DhNet(HttpUrl.GET_VERSION);
		dhNet.addParam("app_type", "android");
		dhNet.doGetInDialog(new NetTask(this) {
			/**
			 * 请求结束后在UI线程回调
			 */
			public void doInUI(Response response, Integer transfer) {
				// 解析数据
				Version version = response.model(Version.class);
				// Only the first entry of the returned list is compared.
				Version.VersionInfo versionInfo = version.data.get(0);

				// id 表示版本号
				// 判断当前版本是否为最新的版本
				if (!versionInfo.version_id.equals(currentVersion)) {
					isCanUpdate = true;
					// 设置更新按钮上面显示的版本号
					tvNewVersion.setText(versionInfo.version_id + "");
					url = versionInfo.apk_url;
				} else {
					tvNewVersion.setText("当前是最新版本");
					isCanUpdate = false;
				}

			}
		});
	}

	/**
	 * 下载apk
	 */
	private void dialogOK() {
		// The empty check catches a missing or blank apk_url in the server reply.
		if (url.equals("")) {
			MyToast.showToastShort(VersionActivity.this, "下载地址错误,请联系客服人员");
		} else {
			Toast.makeText(VersionActivity.this, "开始下载", Toast.LENGTH_SHORT)
					.show();
			// 启动服务，执行下载--url需要拼接服务器地址
			Intent intent = new Intent(VersionActivity.this,
					DownloadServices.class);
			// The server gives a relative path, so the server base is prepended before the service
			// downloads it.
			intent.putExtra("url", HttpUrl.QJZ + url);
			intent.putExtra("title", "版本更新");
			startService(intent);
		}
	}

}
