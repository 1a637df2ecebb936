/*
 * Loads the company's job list from url with the stored UID and shows it through
 * QueryRequestAdapter with the given type. layout, listId, url and type are protected fields with
 * defaults here. A subclass can set its own values in its constructor and reuse the same flow
 * unchanged.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.QueryRequestAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.RequestParttime;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 查询申请：企业发布的兼职及其申请人（QueryRequestAdapter type 6）
 */
public class QueryapplyActivity extends Activity {
	// ParttimeSureActivity 用同一流程显示 type 1 列表
	protected int layout = R.layout.queryapply, listId = R.id.queryapply_lv, type = 6;
	protected String url = HttpUrl.SELECT_USERID_JOB_APPLY;
	/**
	 * Assigned in onCreate, so a subclass can use it only after calling super.onCreate.
	 */
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and list id come from fields, which is why a subclass must set them before
		// this runs.
		setContentView(layout);
		listView = (ListView) findViewById(listId);
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(QueryapplyActivity.this);
			}
		});
		getData();
	}

	/**
	 * 按企业 uid 加载兼职列表；没有数据时提示 message
	 */
	private void getData() {
		DhNet dhNet = new DhNet(url);
		dhNet.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		dhNet.doPostInDialog("加载中...", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				RequestParttime parttime = response.model(RequestParttime.class);
				if (parttime.code.equals("200")) {
					// A new adapter is built for each load, from the response list and the type
					// set by this class or a subclass.
					listView.setAdapter(new QueryRequestAdapter(QueryapplyActivity.this, type, parttime.getData()));
				} else {
					// On any non-200 reply the server message is shown and no adapter is set.
					MyToast.showToastShort(QueryapplyActivity.this, parttime.message);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(this);
	}
}
