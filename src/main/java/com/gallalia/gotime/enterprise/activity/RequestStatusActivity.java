/*
 * Shows the progress of one student's application to one job as seven steps and lets the company
 * act on them. The uid and job_id from the intent go with every request. On create, the
 * application is first marked as browsed. Every update call, including that one, then reloads the
 * status and rebuilds the adapter. A broadcast with action RequestStatus.update also reloads, and
 * a stored flag is true while the screen is between onStart and onStop.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.RequestStatusAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.RequestState;
import com.gallalia.gotime.model.RequestStatus;
import com.gallalia.gotime.model.Status;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 企业查看一个学生的申请状态（uid、job_id 来自推送），确认录用、发放工资、终止兼职、申请退款
 */
public class RequestStatusActivity extends Activity implements RequestStatusAdapter.OnButtonClickLinstener {
	/**
	 * Holds -1 when the intent lacks the extra, and it is sent as is.
	 */
	private int uid;
	private int jobId;
	private ListView listView;

	/**
	 * 推送（MyReceiver code 2）在本界面位于前台时通过广播刷新
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			data();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_status);
		// Registered here and removed in onDestroy, so broadcasts trigger reloads for the
		// activity's whole life, not only while it is visible.
		registerReceiver(receiver, new IntentFilter("RequestStatus.update"));
		uid = getIntent().getIntExtra("uid", -1);
		jobId = getIntent().getIntExtra("job_id", -1);
		listView = (ListView) findViewById(R.id.listview_status);
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(RequestStatusActivity.this);
			}
		});
		// 先标记为已读，再加载状态
		update(HttpUrl.UPDATE_IS_BROWSE_STATUS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is set true here and false in onStop, so it is true only while the screen is
		// started.
		SharedPreferencesUtil.putBoolean(Key_Values.IS_REQUESTSTATUS_TOP, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferencesUtil.putBoolean(Key_Values.IS_REQUESTSTATUS_TOP, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	// 获取状态
	private void data() {
		DhNet dhNet = new DhNet(HttpUrl.GET_STATUS);
		dhNet.addParam("uid", uid);
		dhNet.addParam("job_id", jobId);
		dhNet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Status status = response.model(Status.class);
				if (status.code.equals("200")) {
					// Only the first data entry becomes steps, and a new adapter replaces the old
					// one on each reload.
					RequestStatusAdapter adapter = new RequestStatusAdapter(RequestStatusActivity.this,
							steps(status.getData().get(0)));
					adapter.setOnButtonClickLinstener(RequestStatusActivity.this);
					listView.setAdapter(adapter);
				} else {
					MyToast.showToastShort(RequestStatusActivity.this, status.message);
				}
			}
		});
	}

	// 由申请状态生成各步骤（getIs_browse 返回取反的值）
	private List<RequestStatus> steps(Status.StatusInfo s) {
		List<RequestStatus> list = new ArrayList<RequestStatus>();
		// Each step takes a state, a title, a text, an optional time and a flag as its last
		// argument. The submit step always gets flag 1.
		list.add(new RequestStatus(RequestState.REQUEST_SUCCESS, "提交申请", "学生已投递申请", time(s.getDatetime()), 1));
		list.add(new RequestStatus(RequestState.HAVE_SEE, "申请已查看", "已查看该学生的申请",
				time(s.getIs_browse_time()), 1 - s.getIs_browse()));
		list.add(new RequestStatus(RequestState.SURE_TIME, "确认工作时间",
				s.getWork_ture() == 1 ? s.getWorkTime() : "等待学生确认工作时间", null, s.getWork_ture()));
		list.add(new RequestStatus(RequestState.SURE_USE, "确认录用", "录用后工资由平台托管，其中18%为保证金",
				time(s.getEmployment_time()), s.getEmployment()));
		list.add(new RequestStatus(RequestState.PARTTING_WORK, "兼职工作",
				s.getWork_done() == 1 ? "学生已完成工作" : "学生工作中", time(s.getWork_done_time()), s.getEmployment()));
		list.add(new RequestStatus(RequestState.WAGES, "工资发放", "工资发放到学生账户", time(s.getWages_time()),
				s.getWages()));
		list.add(new RequestStatus(RequestState.END, "结束兼职",
				s.getApply_refund_status() == 1 ? "已申请退款" : "终止兼职后可申请退款托管资金", null, s.getStop_job_status()));
		return list;
	}

	private static String time(String time) {
		// An empty timestamp becomes null, so the step is given no time.
		return time.equals("") ? null : time;
	}

	@Override
	public void onButtonClick(int position, final RequestStatus status, TextView btv, TextView stv) {
		// Listeners are attached again each time the adapter hands over a row's views. The step's
		// state picks the URL: SURE_TIME posts UPDATE_EMPLOYMENT_STATUS, PARTTING_WORK posts
		// UPDATE_WAGES_STATUS, and any other state posts UPDATE_APPLY_REFUND_STATUS.
		btv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status.getState() == RequestState.SURE_TIME) {
					update(HttpUrl.UPDATE_EMPLOYMENT_STATUS);
				} else if (status.getState() == RequestState.PARTTING_WORK) {
					update(HttpUrl.UPDATE_WAGES_STATUS);
				} else {
					update(HttpUrl.UPDATE_APPLY_REFUND_STATUS);
				}
			}
		});
		stv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second view posts UPDATE_STOP_JOB whatever the step is.
				update(HttpUrl.UPDATE_STOP_JOB);
			}
		});
	}

	// 更新申请状态后重新加载
	private void update(final String url) {
		DhNet dhNet = new DhNet(url);
		dhNet.addParam("uid", uid);
		dhNet.addParam("job_id", jobId);
		dhNet.doPostInDialog("提交中...", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent parent = response.model(Parent.class);
				// The browse-marking call made from onCreate shows no toast. Every other update
				// shows the server message.
				if (!url.equals(HttpUrl.UPDATE_IS_BROWSE_STATUS)) {
					MyToast.showToastShort(RequestStatusActivity.this, parent.message);
				}
				// The status is fetched again after every update, whether or not the reply code
				// was 200.
				data();
			}
		});
	}

	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(this);
	}
}
