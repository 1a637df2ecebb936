/*
 * Lets the user pick a work start and end time from a time popup, shows the span in whole hours
 * and as days plus hours, and posts the confirmed span to the server. The field type is set by the
 * two time fields' click handlers and read by the broadcast receiver, so each "time_change"
 * broadcast updates whichever field is selected. worktime() recomputes the span from the two
 * labels and also stores begintime, endtime and time. sendqueren() reads those fields, so it
 * relies on worktime() having run just before, as the confirm click does.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pickerview.TimePopupWindow;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.Control_problem;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class WorkMin extends Activity {
	/**
	 * Time text with the five-character label removed, written by worktime() and sent by
	 * sendqueren() after timePoke2 conversion.
	 */
	public String begintime;
	public String endtime;
	/**
	 * Whole hours from begin to end, last computed by worktime() and sent as work_hours.
	 */
	public long time;
	/**
	 * Selects which field the next "time_change" broadcast updates: 1 for begin, 2 for end. It
	 * starts at 0 but is set to 1 by initviewbutton() in onCreate.
	 */
	public int type = 0;
	private TextView tvBeginWorkTime;
	private TextView tvEndWorkTime;
	private TextView tvDaysWorkTime;
	private EditText tvHoursWorkTime;
	private TextView tv_right;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_min);
		initView();
		initviewbutton();
		// Registered before the popup is shown so the begin field, selected by default, receives
		// the first time change.
		registerReceiver(receiver, new IntentFilter("time_change"));
		popupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Both labels start from the same popup time, so the first span is 0 hours, and each label
		// carries the prefix that worktime() strips.
		tvEndWorkTime.setText("结束时间：" + popupWindow.getTime());
		tvBeginWorkTime.setText("开始时间：" + popupWindow.getTime());
		tvHoursWorkTime.setText("工作时长:" + worktime() + "h");
		// Posting to the layout shows the popup once the view hierarchy is attached, which a
		// PopupWindow anchor needs.
		findViewById(R.id.layout).post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showDropdown(findViewById(R.id.tvHoursWorkTime),
						null);
			}
		});
		tvBeginWorkTime.setOnClickListener(new linener());
		tvEndWorkTime.setOnClickListener(new linener());
	}

	public void initView() {
		tvBeginWorkTime = (TextView) findViewById(R.id.tvBeginWorkTime);
		tvEndWorkTime = (TextView) findViewById(R.id.tvEndWorkTime);
		tvDaysWorkTime = (TextView) findViewById(R.id.tvDaysWorkTime);
		tvHoursWorkTime = (EditText) findViewById(R.id.tvHoursWorkTime);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("确认工作时长");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new linener());
		tv_right.setText("确认");
	}

	class linener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_right:

				// A negative hour count means the end time is earlier than the begin time.
				if (Integer.parseInt(worktime()) < 0) {
					Toast.makeText(getApplicationContext(), "开始时间不能大于结束时间",
							Toast.LENGTH_LONG).show();
				} else {
					if (isnone) {
						sendqueren();
					} else {
						Toast.makeText(WorkMin.this, "您已经填写过时间了", Toast.LENGTH_SHORT).show();
					}

					// The activity closes on both branches right after the request is started; the
					// server's reply is shown by the request callback's toast.
					finish();
				}
				break;
			case R.id.tvBeginWorkTime:
				// The highlight marks the field being edited, and type routes the next broadcast
				// to it.
				tvEndWorkTime.setBackgroundResource(R.color.white);
				tvBeginWorkTime.setBackgroundResource(R.color.head_title);
				type = 1;
				registerReceiver(receiver, new IntentFilter("time_change"));
				findViewById(R.id.layout).post(new Runnable() {
					@Override
					public void run() {
						popupWindow.showDropdown(
								findViewById(R.id.tvHoursWorkTime), null);
					}
				});
				break;
			case R.id.tvEndWorkTime:
				tvBeginWorkTime.setBackgroundResource(R.color.white);
				tvEndWorkTime.setBackgroundResource(R.color.head_title);
				type = 2;
				registerReceiver(receiver, new IntentFilter("time_change"));
				findViewById(R.id.layout).post(new Runnable() {
					@Override
					public void run() {
						popupWindow.showDropdown(
								findViewById(R.id.tvHoursWorkTime), null);
					}
				});
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Splits the hour count with integer division and remainder: 50 hours gives 2 days and 2
	 * hours. Java truncates toward zero, so -5 gives 0 days and -5 hours.
	 */
	public void DayCount() {
		mDay = Integer.parseInt(worktime()) / 24;
		mHours = Integer.parseInt(worktime()) % 24;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private TimePopupWindow popupWindow;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("time_change")) {
				if (type == 1) {
					tvBeginWorkTime.setText("开始时间："
							+ popupWindow.getTime());
					tvHoursWorkTime.setText("工作时长:" + worktime() + "h");
					DayCount();
					tvDaysWorkTime.setText(mDay + "天" + mHours + "小时");
				} else if (type == 2) {
					tvEndWorkTime.setText("结束时间："
							+ popupWindow.getTime());
					tvHoursWorkTime.setText("工作时长:" + worktime() + "h");
					DayCount();
					tvDaysWorkTime.setText(mDay + "天" + mHours + "小时");
				}
			}
		}
	};
	/**
	 * Stays true until the server answers with code 200; the confirm click only sends a request
	 * while it is true.
	 */
	private boolean isnone = true;

	private int mDay;

	private int mHours;

	/**
	 * The id and job_id come from the launching intent and default to -1 when absent. work_day_num
	 * is the days-and-hours text shown on screen, not a number.
	 */
	public void sendqueren() {
		// job_id, work_begin_time, work_end_time, work_hours, work_day_num,
		// work_ture
		int id = getIntent().getIntExtra("id", -1);
		int job_id = getIntent().getIntExtra("job_id", -1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		map.put("job_id", job_id);
		map.put("work_begin_time", Control_problem.timePoke2(begintime));
		map.put("work_end_time", Control_problem.timePoke2(endtime));
		map.put("work_hours", time);
		map.put("work_day_num", tvDaysWorkTime.getText().toString().trim());
		map.put("work_ture", 1);
		String url = HttpUrl.UPDATE_WORK_TRUE_STATUS;
		DhNet net = new DhNet(url);
		net.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent p = response.model(Parent.class);
				// Only code 200 marks the time as submitted; the server's message is shown either
				// way.
				if (p.code.equals("200")) {
					isnone = false;
				}
				Toast.makeText(WorkMin.this, p.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public String worktime() {
		// substring(5) drops the five-character label "开始时间：" or "结束时间：", so every setText on
		// these fields must keep that prefix.
		begintime = tvBeginWorkTime.getText().toString()
				.substring(5, tvBeginWorkTime.getText().toString().length());
		endtime = tvEndWorkTime.getText().toString()
				.substring(5, tvEndWorkTime.getText().toString().length());
		time = Control_problem.timePoke2(endtime)
				- Control_problem.timePoke2(begintime);
		// Turns the difference into whole hours rounded down, so 5400 becomes 1 and -1800 becomes
		// -1.
		time = Math.floorDiv(time, 60 * 60);
		return time + "";
	}

	/**
	 * Makes the begin field the selected one, both in its highlight and in type.
	 */
	public void initviewbutton() {
		tvEndWorkTime.setBackgroundResource(R.color.white);
		tvBeginWorkTime.setBackgroundResource(R.color.head_title);
		type = 1;
	}

}
