/*
 * Shows paged job search results for a keyword that the launching intent passes under the key
 * keywork. data posts the keyword, page and pagesize. The first page replaces the list and builds
 * the adapter, and later pages are appended to it. Pull-to-refresh resets page to 1, and load-more
 * either advances page or, once nodata is set, stops offering more.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.Enshrine_Adapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.wight.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class SearchContextAcrivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private TextView tv_title;
	private TextView tv_right;
	private ImageView iv_left;
	private XListView lv_SearchContext;
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Set when a reply fails or brings no data. onLoadMore then disables loading instead of
	 * requesting the next page.
	 */
	private boolean nodata = true;
	private List<SelectCompanyJobStu_Model.LoginData> data;
	private Enshrine_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.searchcontext);
		initView();
		data();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索结果");
		tv_right = (TextView) findViewById(R.id.tv_right);
		lv_SearchContext = (XListView) findViewById(R.id.lv_SearchContext);
		lv_SearchContext.setOnItemClickListener(this);
		lv_SearchContext.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	public void data() {
		String url = HttpUrl.SEARCH_JOB_STUDENT;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", mytext());
		map.put("page", page);
		map.put("pagesize", pagesize);
		DhNet net1 = new DhNet(url);
		net1.addParams(map);
		net1.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				SelectCompanyJobStu_Model scjm = response
						.model(SelectCompanyJobStu_Model.class);
				// A non-200 code or null data only sets nodata and leaves the shown rows as they
				// are.
				if (scjm.code.equals("200") && scjm.data != null) {
					if (page == 1) {
						nodata = false;
						data = scjm.data;
						// Pull-load is switched on only when the first page is full, for example
						// 10 or more rows with pagesize 10. A shorter first page means there is
						// nothing further to load.
						if (data.size() >= pagesize) {
							lv_SearchContext.setPullLoadEnable(true);
						}
						initdata();
					} else {
						if (scjm.data != null) {
							data.addAll(scjm.data);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					nodata = true;
				}
				// Both stop calls run on every outcome, so the list's refresh and load-more
				// indicators always end.
				onstoplist();

			}

			@Override
			public void onErray(Response response) {
				onstoplist();
				nodata = true;
				Toast.makeText(SearchContextAcrivity.this, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public String mytext() {
		Intent intent = getIntent();
		return intent.getExtras().getString("keywork");
	}

	public void initdata() {
		adapter = new Enshrine_Adapter(data, this);
		lv_SearchContext.setAdapter(adapter);
	}

	public void onstoplist() {
		lv_SearchContext.stopLoadMore();
		lv_SearchContext.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		nodata = false;
		data();
	}

	@Override
	public void onLoadMore() {
		if (nodata) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
			lv_SearchContext.setPullLoadEnable(false);
		} else {
			++page;
			data();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// Reported positions count the XListView header row, so one is subtracted before indexing
		// data.
		intent.putExtra("id", data.get(position - 1).id);
		intent.setClass(this, Parttimedetails_Activity.class);
		startActivity(intent);
	}
}
