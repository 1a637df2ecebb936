package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyApplication;

/**
 * 关于：显示当前版本
 */
public class AboutqjzActivity extends Activity {

	private ImageView iv_left;
	private TextView tv_title, aboutqjz_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutqjz);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于GoTime");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(AboutqjzActivity.this);
			}
		});
		aboutqjz_version = (TextView) findViewById(R.id.aboutqjz_version);
		aboutqjz_version.setText("版本号：" + MyApplication.getVersionCode(this));
	}
}
