/*
 * Displays the com_jianjie string extra as the company introduction. The top-left icon closes it
 * with a plain finish, without the exit animation that WebViewActivity uses.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallalia.gotime.R;

/**
 * 公司简介：显示兼职详情传来的com_jianjie
 */
public class Time_Unit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_unit);
		((TextView) findViewById(R.id.tvTimeUnitContext)).setText(getIntent().getStringExtra("com_jianjie"));
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
