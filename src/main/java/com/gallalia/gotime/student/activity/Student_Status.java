/*
 * Shows the progress of one job application as a six-row list under a header that gives the job's
 * icon, name, address, time and wage. The header comes from the JiBenXinXiModel in the launching
 * Intent, or from the job details request when that model has no job name. Either path ends in
 * data(), whose reply stores the first status record in mstatus and builds the rows with
 * studata(). A status-update broadcast clears mstatus, reloads it and, 3000 ms later, redraws the
 * third row. Adapter callbacks open the rating or work-time screens, and both need mstatus to be
 * loaded.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.StuStatusAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.JiBenXinXiModel;
import com.gallalia.gotime.model.Status;
import com.gallalia.gotime.model.StuStatus_Model;
import com.gallalia.gotime.model.StudentStatusBordcast;
import com.gallalia.gotime.utils.Control_problem;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class Student_Status extends Activity implements StuStatusAdapter.onPingJia {

	private TextView stustatus_tvhread, stustatus_tvAddress, stustatus_tvTime,
			stustatus_tvWage, tv_title, tv_right, tv_stuStatus;

	private ImageView stustatus_btImage, iv_left;
	private ListView stustatus_lv;

	/**
	 * Latest reply of the status request; mstatus holds its first record, stays null until a reply
	 * with code "200" arrives, and is reset to null by the broadcast receiver.
	 */
	public Status status;

	public Status.StatusInfo mstatus;

	public JiBenXinXiModel jbxxm;

	/**
	 * Third row of the current list, kept as a field so the handler can change it in place after a
	 * broadcast.
	 */
	public StuStatus_Model ssm2;

	/**
	 * Records from the job details reply; only the first one is read.
	 */
	public List<StudentStatusBordcast.ssbdata> data;

	public StuStatusAdapter adapter;
	public List<StuStatus_Model> stustatusdata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_status);
		// Registered before any request starts, and unregistered in onDestroy.
		registerReceiver(student_receiver, new IntentFilter(
				STATUS_STUDNET_UPDATE_ACTION));
		initview();
		// initview must run first because it loads jbxxm from the Intent, which this check reads.
		if (jbxxm.getJob_name() == null) {
			// 点击推送通知打开时只有申请id，表头从职位详情接口取
			getstatussetudent(getid());
		} else {
			data(getid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(student_receiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks this screen as in the foreground; onStop sets the same key back to false.
		SharedPreferencesUtil.putBoolean(
				Key_Values.IS_StudentStatus_TOP, true);
	}

	

	// 查看职位详情接口
	public void getstatussetudent(int id) {
		String url = HttpUrl.SELECT_JOB_DETAILS;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		DhNet net1 = new DhNet(url);
		net1.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				StudentStatusBordcast ssb = response
						.model(StudentStatusBordcast.class);
				data = ssb.data;
				// Only a "200" reply fills the header; the first record is read without a size
				// check, and its id then loads the application status.
				if (ssb.code.equals("200")) {
					stustatus_btImage.setImageResource(MyApplication
							.getTypeDrawableID(data.get(0).job_class));
					stustatus_tvhread.setText(data.get(0).job_name);
					stustatus_tvAddress.setText(data.get(0).address);
					stustatus_tvTime.setText(data.get(0).datetime);
					stustatus_tvWage.setText(data.get(0).gongzi
							+ "/" + "每天");
				
					data(data.get(0).id);
				}
			}
		});
	}

	public void initview() {
		// The launching Intent must carry the model under the key "JiBenXinXiModel"; each later
		// use of jbxxm depends on it.
		jbxxm = (JiBenXinXiModel) getIntent().getSerializableExtra("JiBenXinXiModel");
		stustatus_tvhread = (TextView) findViewById(R.id.stustatus_tvhread);
		stustatus_tvhread.setText(jbxxm.getJob_name());

		stustatus_tvAddress = (TextView) findViewById(R.id.stustatus_tvAddress);
		stustatus_tvAddress.setText(jbxxm.getAddress());

		
		stustatus_tvTime = (TextView) findViewById(R.id.stustatus_tvTime);
		// Time and icon are set only when the model has them, since the push-notification path may
		// leave them null.
		if (jbxxm.getDatetime() != null) {
			stustatus_tvTime.setText(Control_problem.timepoke3(jbxxm.getDatetime()));
		}
		
		
		stustatus_tvWage = (TextView) findViewById(R.id.stustatus_tvWage);
		stustatus_tvWage.setText(jbxxm.getSalary());

		tv_stuStatus = (TextView) findViewById(R.id.tv_stuStatus);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("申请状态");
		tv_right = (TextView) findViewById(R.id.tv_right);
		stustatus_lv = (ListView) findViewById(R.id.stustatus_lv);
		stustatus_btImage = (ImageView) findViewById(R.id.stustatus_btImage);
		if (jbxxm.getJob_class() != null) {
			stustatus_btImage.setImageResource(MyApplication.getTypeDrawableID(jbxxm.getJob_class()));
		}

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Student_Status.this.finish();
				overridePendingTransition(R.anim.activity_in_from_left,
						R.anim.activity_out_to_right);
			}
		});
		iv_left.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		// Closes with the same slide-out animation as the back icon.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
	}

	
	// 获取状态接口
	public Status.StatusInfo data(int id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		String url = HttpUrl.GET_STATUS;
		DhNet net = new DhNet(url);
		net.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				status = response.model(Status.class);
				if (status.code.equals("200")) {
					// Only the first record is used; a new adapter is made on each successful
					// reply, so a reload replaces the rows rather than adding to them.
					mstatus = status.getData().get(0);
					adapter = new StuStatusAdapter(studata(),Student_Status.this, mstatus);
					adapter.setPingjia(Student_Status.this);
					stustatus_lv.setAdapter(adapter);
				}
			}
		});
		// Returns whatever mstatus holds when this method returns; the list itself is built inside
		// the reply callback.
		return mstatus;
	}

	// 参数给listview适配器
	public List<StuStatus_Model> studata() {
		// Builds six rows in a fixed order from mstatus, which must be non-null; each row's status
		// code copies one mstatus flag, and its texts depend on whether that flag is 1.
		stustatusdata = new ArrayList<StuStatus_Model>();
		
		StuStatus_Model ssm=new StuStatus_Model();
		ssm.setCom_id(mstatus.getCom_id());
		ssm.setId(mstatus.getId());
		ssm.setJob_id(mstatus.getJob_id());
		ssm.setStatusCode(mstatus.getIs_browse());
		ssm.setStatusTime(mstatus.getIs_browse_time());
        // For example, a com_id of 50 gives the waiting-for-contact texts, and any other value
        // gives the delivered texts.
        if (mstatus.getCom_id() == 50) {
        	ssm.setStatusContent("请耐心等待，企业会随时电话拜访");
        	ssm.setStuStatus("等待联系");
		}else{
			ssm.setStatusContent("请耐心等待");
			ssm.setStuStatus("成功投递");
		}
        stustatusdata.add(ssm);
		
		
		
		

		// Row for the work-time confirmation step, driven by the work_ture flag.
		StuStatus_Model ssm1 = new StuStatus_Model();
		ssm1.setStatusCode(mstatus.getWork_ture());
		ssm.setId(mstatus.getId());
		ssm1.getStatusCode();
		ssm1.setStatusTime(mstatus.getIs_browse_time());

		if (mstatus.getWork_ture() == 1) {
			ssm1.setStatusContent(mstatus.getWorkTime());
			ssm1.setStuStatus("工作时长确认");
		} else {
			ssm1.setStatusContent("还没到这一步呢");
			ssm1.setStuStatus("简历被查看");
		}
		stustatusdata.add(ssm1);

		
		// Kept in the ssm2 field so the handler can refresh this row after a status broadcast.
		ssm2 = new StuStatus_Model();
		ssm2.setStatusCode(mstatus.getEmployment());
		ssm.setId(mstatus.getId());
		ssm2.setStatusTime(mstatus.getEmployment_time());
		if (mstatus.getEmployment() == 1) {
			ssm2.setStatusContent("企业确认录用，且已托管资金其中18%以保证金形式托管");
			ssm2.setStuStatus("确认录用");
		} else {
			ssm2.setStatusContent("还差一步");
			ssm2.setStuStatus("初步筛选");
		}
		stustatusdata.add(ssm2);

		
		
		// Row for the work step, driven by the work_done flag.
		StuStatus_Model ssm3 = new StuStatus_Model();
		ssm3.setStatusCode(mstatus.getWork_done());
		
		ssm.setId(mstatus.getId());
		
		ssm3.setStatusTime(mstatus.getWork_done_time());

		if (mstatus.getWork_done() == 1) {
			ssm3.setStatusContent("辛苦付出总会有回报的");
			ssm3.setStuStatus("兼职工作");
		} else {
			ssm3.setStatusContent("耐心等待~");
			ssm3.setStuStatus("等待联系");
		}
		stustatusdata.add(ssm3);

		// Wage row with fixed texts; its status code is the wages_student flag.
		StuStatus_Model ssm4 = new StuStatus_Model();
		ssm4.setStatusCode(mstatus.getWages_student());
		ssm.setId(mstatus.getId());
		ssm4.setStatusTime(mstatus.getWorkTime());
		ssm4.setStatusContent("又向土豪迈进了一步");
		ssm4.setStuStatus("工资发放");
		stustatusdata.add(ssm4);

		StuStatus_Model ssm5 = new StuStatus_Model();
		ssm5.setStatusCode(mstatus.getWages_student());
		ssm.setId(mstatus.getId());
		ssm5.setStatusTime(mstatus.getWorkTime());
		// A wages_student value of 1 gives the finished texts, and any other value gives the ended
		// texts.
		if (mstatus.getWages_student() == 1) {
			ssm5.setStatusContent("感谢您的辛苦付出");
			ssm5.setStuStatus("完成");
		} else {
			ssm5.setStatusContent("很遗憾再接再厉");
			ssm5.setStuStatus("结束");
		}
		stustatusdata.add(ssm5);

		return stustatusdata;
	}

	// 转换ID
	public int getid() {
		// Throws NumberFormatException if the model's id is null or is not a decimal integer.
		return Integer.parseInt(jbxxm.getId());
	}

	

	
	@Override
	protected void onStop() {
		super.onStop();

		SharedPreferencesUtil.putBoolean(
				Key_Values.IS_StudentStatus_TOP, false);
	}
	
	/**
	 * 接受状态更新广播（id 放在 Intent 的 “buId” Bundle 中）
	 */

	public static final String STATUS_STUDNET_UPDATE_ACTION = "Status.update";

	/**
	 * Takes the application id from the "id" int of the "buId" bundle, or 0 when the bundle is
	 * absent, then clears mstatus so the delayed handler does nothing if the reload has not
	 * answered within 3000 ms.
	 */
	BroadcastReceiver student_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(STATUS_STUDNET_UPDATE_ACTION)) {
				final int finalId;
				if (intent.getBundleExtra("buId") != null) {
					finalId = intent.getBundleExtra("buId").getInt("id");
				} else {
					finalId = 0;
				}
				System.out.println(">finalid" + finalId);
				if (mstatus != null) {
					mstatus = null;
				}
				data(finalId);
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};

	/**
	 * Runs on the UI thread; it reads ssm2 and adapter, which the latest successful status reply
	 * has replaced.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Until the reload has brought the status back there is nothing to show; its reply builds the list.
			if (mstatus == null) {
				return;
			}
			// Sets the row's code to 1 and refreshes its time and texts from the reloaded record;
			// notifyDataSetChanged then redraws the rows.
			ssm2.setStatusCode(1);
			ssm2.setStatusTime(mstatus.getEmployment_time());
			if (mstatus.getEmployment() == 1) {
				ssm2.setStatusContent("企业确认录用，且已托管资金其中18%以保证金形式托管");
				ssm2.setStuStatus("确认录用");
			} else {
				ssm2.setStatusContent("还差一步");
				ssm2.setStuStatus("初步筛选");
			}
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void onsetPingJisListen() {
		// The rating screen opens only when a status is loaded and work_done is 1; job details
		// come from jbxxm, ids come from mstatus, and all are passed as strings.
		if (mstatus != null) {
			if (mstatus.getWork_done() == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("img", jbxxm.getJob_class());
				bundle.putString("name", jbxxm.getJob_name());
				System.out.println("jbxxm.getJob_name()" + jbxxm.getJob_name());
				bundle.putString("adress", jbxxm.getAddress());
				bundle.putString("datetime", jbxxm.getDatetime());
				bundle.putString("job_id", mstatus.getJob_id() + "");
				bundle.putString("gz", jbxxm.getSalary());
				bundle.putString("com_id", mstatus.getCom_id() + "");
				bundle.putString("uid", mstatus.getUid() + "");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(),
						PingJiaActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_from_left,
						R.anim.activity_out_to_right);
			} else {
				Toast.makeText(getApplicationContext(), "企业还没确认完成哦!暂不能评价哦", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络不佳请稍后再试",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onsetTimeListent() {
		if (mstatus != null) {
			// Work time can be edited only while employment is 0; a freshly built list is used
			// because its first row carries the id and job_id of mstatus.
			if (mstatus.getEmployment() == 0) {
				List<StuStatus_Model> mdata = studata();
				int id = mdata.get(0).id;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WorkMin.class);
				intent.putExtra("job_id", mdata.get(0).job_id);
				intent.putExtra("id", id);
				Log.i("id--------", id + "-------");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_from_right,
						R.anim.activity_out_to_left);
			} else {
				Toast.makeText(getApplicationContext(), "企业已经确认 无法更改",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络不佳请稍后再试",
					Toast.LENGTH_LONG).show();
		}
	}

	

}
