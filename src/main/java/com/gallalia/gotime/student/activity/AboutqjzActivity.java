/*
 * Shows the app's version name, taken from MyApplication.getVersionName, after a fixed label.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.MyApplication;

/**
 * 关于：显示当前版本
 */
public class AboutqjzActivity extends Activity {

	private TextView aboutqjz_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutqjz);
		aboutqjz_version = (TextView) findViewById(R.id.aboutqjz_version);
		// The label is built in code, so any text set in the layout is replaced.
		aboutqjz_version.setText("版本号：" + MyApplication.getVersionName(this));
	}
}
