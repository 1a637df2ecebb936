/*
 * Lists the jobs in one class, taken from the string extra "job_class". initView sets the title
 * and finds the list. mdata then posts that class and, on a 200 reply, fills the list with a
 * JObListAdapter over the returned items. The data field is assigned only inside that callback.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.JObListAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.CollectModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class JobListClass extends Activity {
	private ImageView iv_left;
	private TextView tv_title;
	private ListView jobListClass_lv;
	private List<CollectModel.mymollect> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_class);
		initView();
		mdata();
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分类");
		jobListClass_lv = (ListView) findViewById(R.id.jobListClass_lv);
	}

	/**
	 * 通过上一个页面穿过来的id 请接接口
	 */
	public List<CollectModel.mymollect> mdata() {
		Bundle b = getIntent().getExtras();
		// Needs an extras bundle on the starting intent; a missing "job_class" key puts null into
		// the request map.
		String job_class = b.getString("job_class");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("job_class", job_class);
		String url = HttpUrl.SELECT_JOB_LIST_JOBCLASS;
		DhNet net = new DhNet(url);
		net.addParams(map).doPost(new NetTask(JobListClass.this) {

			@Override
			public void doInUI(Response response, Integer transfered) {
				CollectModel mCollectModel = response.model(CollectModel.class);
				// data is stored before the code check, so a non-200 reply still replaces it but
				// leaves the list's adapter unchanged.
				data = mCollectModel.data;
				if (mCollectModel.code.equals("200")) {
					jobListClass_lv.setAdapter(new JObListAdapter(data,
							JobListClass.this));
				}
			}
		});
		// Returns the field as it stands when doPost returns; it changes only when doInUI runs, so
		// the adapter set there is what shows the results.
		return data;
	}
}
