/*
 * Lets the user pick a recruitment end date in a year-month-day picker and returns it to the
 * caller. The label is refreshed whenever a broadcast with action time_change arrives, using the
 * picker's current getTime1 value. The receiver is registered in onCreate and unregistered in
 * onDestroy. Confirming puts that value in the "date" extra, sets RESULT_OK and finishes.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pickerview.TimePopupWindow;
import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.ActivityJump;

public class ChoiceEndTimeActivity extends Activity implements View.OnClickListener {
	private TimePopupWindow popupWindow;

	private ImageView ivLeft;
	private TextView tvRight;
	private TextView tvTitle;
	private TextView tvTime;

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("time_change")) {
				tvTime.setText("招聘截止时间：" + popupWindow.getTime1());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_end_time);
		registerReceiver(receiver, new IntentFilter("time_change"));
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The picker is built before the label is filled, because the label's first text comes
		// from getTime1.
		popupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(this);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setText("确定");
		tvRight.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("招聘截止时间");
		tvTime = (TextView) findViewById(R.id.tv_end_time);
		tvTime.setOnClickListener(this);
		tvTime.setText("招聘截止时间：" + popupWindow.getTime1());
		// Showing the picker is posted to the layout so that it runs after the view hierarchy is
		// attached; the picker opens on entry without a tap.
		findViewById(R.id.layout).post(new Runnable() {

			@Override
			public void run() {
				popupWindow.showAtLocation(findViewById(R.id.layout),
						Gravity.CENTER, -1, -2, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(ChoiceEndTimeActivity.this);
			break;
		case R.id.tv_right:
			// The launching intent is reused as the result, so its existing extras go back
			// together with date.
			Intent intent = getIntent();
			intent.putExtra("date", popupWindow.getTime1());
			setResult(RESULT_OK, intent);
			popupWindow.dismiss();
			finish();
			break;
		// Tapping the date label reopens the picker, posted in the same way.
		case R.id.tv_end_time:
			findViewById(R.id.layout).post(new Runnable() {
				@Override
				public void run() {
					popupWindow.showAtLocation(findViewById(R.id.layout),
							Gravity.CENTER, -1, -2, null);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(ChoiceEndTimeActivity.this);
	}
}
