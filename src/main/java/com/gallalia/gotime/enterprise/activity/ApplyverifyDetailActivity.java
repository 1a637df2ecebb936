/*
 * Shows one part-time job's summary and the people confirmed for it, and lets the employer open a
 * person's profile or rate them. onCreate reads the job from the "data" extra before initView,
 * which dereferences it. getData then posts the job id, and when the reply carries a user list,
 * initData fills the grid. A grid tap stores the index in mposition and shows a popup whose
 * buttons are handled by clickListener, which reads userList at that index. Back and the title-bar
 * arrow both leave through ActivityJump's exit animation.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.HeadImageAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.RequestParttime;
import com.gallalia.gotime.model.SureUser;
import com.gallalia.gotime.student.activity.JobhuntermessageActivity;
import com.gallalia.gotime.student.activity.PingJiaActivity;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SelectPicPopupWindow;

import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ApplyverifyDetailActivity extends Activity {
	private RequestParttime.RequestParttimeInfo model;
	private TextView tvTitle;
	private ImageView ivLeft;

	private TextView tvJobName;
	private TextView tvAddress;
	private TextView tvTime;
	private TextView tvNum;
	private ImageView ivType;
	private GridView gridView;
	protected List<SureUser.SureUserInfo> userList;
	private HeadImageAdapter adapter;
	protected Context context;

	/**
	 * Index of the last tapped grid cell. clickListener reads userList at this index, so it is set
	 * before the popup is shown.
	 */
	public int mposition;
	private SelectPicPopupWindow picPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyerify_detail);
		model = (RequestParttime.RequestParttimeInfo) getIntent()
				.getSerializableExtra("data");
		context = this;
		initView();
		getData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.people_gridview);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("兼职确认详情");
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(ApplyverifyDetailActivity.this);
			}
		});
		ivType = (ImageView) findViewById(R.id.iv_type);
		ivType.setImageResource(MyApplication.getTypeDrawableID(model
				.getJob_class()));
		tvJobName = (TextView) findViewById(R.id.tv_request_title);
		tvJobName.setText(model.getName());
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setText(model.getAddress());
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(model.getSdate());
		tvNum = (TextView) findViewById(R.id.tv_state);
		tvNum.setText("需确认结束(" + model.getSureState() + ")");
	}
	/**
	 * Installs the same tap-to-popup handler on the grid as initData does.
	 */
	private void initLinstener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mposition = position;
				System.out.println("mposition" + mposition + ">>>position"
						+ position);
			
					picPopupWindow = new SelectPicPopupWindow(
							getApplicationContext(), clickListener, 8, null);
					picPopupWindow.showAtLocation(
							(View) findViewById(R.id.popwoind),
							Gravity.CENTER, 0, 0);
				}
		

		});
	}
	
	/**
	 * Runs only after getData has a non-null userList. The adapter and the tap handler are
	 * attached together, so cells can be tapped only once data has arrived.
	 */
	private void initData() {
		adapter = new HeadImageAdapter(this, userList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mposition = position;
				picPopupWindow = new SelectPicPopupWindow(
						getApplicationContext(), clickListener, 8, null);
				picPopupWindow.showAtLocation(
						(View) findViewById(R.id.popwoind),
						Gravity.CENTER, 0, 0);
			}

		});
	}

	/**
	 * Every popup click first closes the popup. Look opens the person's profile with their uid,
	 * pingjia opens the rating screen, and any other id does nothing more.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.look:
				Intent intent = new Intent();
				intent.putExtra("uid",
						String.valueOf(userList.get(mposition).getUid()));
				intent.setClass(context, JobhuntermessageActivity.class);
				context.startActivity(intent);
				overridePendingTransition(R.anim.activity_in_from_right,
						R.anim.activity_out_to_left);

				break;
			case R.id.pingjia:
				Bundle b = new Bundle();
				// The rating screen receives the job id, the person's uid, the company id and a
				// fixed mobject of "2", all as strings.
				b.putString("job_id", String.valueOf(model.getId()));
				b.putString("mobject", "2");
				b.putString("uid",
						String.valueOf(userList.get(mposition).getUid()));
				b.putString("com_id", String.valueOf(model.getComID()));
				Intent pingJiaIntent = new Intent(context,
						PingJiaActivity.class);
				pingJiaIntent.putExtras(b);
				context.startActivity(pingJiaIntent);
				overridePendingTransition(R.anim.activity_in_from_right,
						R.anim.activity_out_to_left);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Posts the job id while a loading dialog is shown. The server message is toasted on every
	 * reply, even when no list comes back.
	 */
	private void getData() {
		DhNet dhNet = new DhNet(HttpUrl.SELECT_USERID_JOB_TRUE_DETAILS);
		dhNet.addParam("job_id", model.getId());
		dhNet.doPostInDialog("加载中...", new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				SureUser sureUser = response.model(SureUser.class);
				userList = sureUser.getData();
				MyToast.showToastShort(context, sureUser.message);
				// Without a list the grid gets no adapter and stays empty.
				if (userList != null) {
					initData();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(this);
	}
}
