/*
 * Shows a paged, pull-to-refresh job list whose kind comes from the int extra "style": 0 for hot
 * jobs, 1 for jobs matched to the user, anything else for the latest jobs. loadPage builds the
 * request for the current page. In its callback, page 1 replaces data and creates the adapter, and
 * later pages append to the same list. nodata records whether the last request failed or returned
 * a non-200 code. onRefresh and onLoadMore change page and call loadPage again, and both the
 * success and error paths stop the list's refresh and load-more indicators.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.CollectAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.CollectModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class HomejobActivity extends Activity implements XListView.IXListViewListener {

	private TextView homejob_head, homejob_city;
	private ImageView homejob_return;
	private XListView homejob_lv;
	private CollectAdapter adapter;
	private String head;
	public CollectModel cm; // 数据model
	public List<CollectModel.mymollect> data; // 数据集合
	/**
	 * 1-based page number sent with every request; onRefresh resets it to 1 and onLoadMore
	 * advances it.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * True after a failed or non-200 request. The next load-more then shows a no-more-data toast
	 * and disables pulling instead of advancing page.
	 */
	private boolean nodata = true;// 判断是否有更多数据

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_job);
		initview();
		loadPage();
	}

	public void initview() {
		homejob_head = (TextView) findViewById(R.id.homejob_head);
		homejob_head.setText(headString());
		homejob_return = (ImageView) findViewById(R.id.homejob_return);
		homejob_city = (TextView) findViewById(R.id.homejob_city);
		homejob_lv = (XListView) findViewById(R.id.homejob_lv);
		homejob_lv.setXListViewListener(this);

		// Load-more stays off until a first page with at least pagesize items arrives.
		homejob_lv.setPullLoadEnable(false);
		homejob_lv.setPullRefreshEnable(true);
		homejob_return.setOnClickListener(new linener());
		homejob_city.setOnClickListener(new linener());
		homejob_city.setVisibility(View.GONE);
		homejob_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				// 列表有下拉头，位置需减一
				String id = data.get(position - 1).id;
				ActivityJump act = new ActivityJump();
				act.jump3(HomejobActivity.this, new Parttimedetails_Activity(),
						id);
			}
		});
	}

	class linener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.homejob_return:
				ActivityJump act = new ActivityJump();
				act.thinjump(HomejobActivity.this, new StudentMainActivity());
				break;

			}
		}
	}

	public String headString() {
		// headString and idstyle both need an extras bundle on the intent; a missing "style" key
		// reads as 0, the hot jobs case.
		int style = getIntent().getExtras().getInt("style");
		String string = "";
		if (style == 0) {
			string = "热门兼职";
		} else if (style == 1) {
			string = "感兴趣的兼职";
		} else {
			string = "最新兼职";
		}
		return string;
	}

	public int idstyle() {
		return getIntent().getExtras().getInt("style");
	}

	public void loadPage() {
		String url = "";
		Map<String, Object> map = null;
		// idstyle re-reads the extras at each comparison; for example, a style of 2 reads them
		// twice before reaching the latest-jobs branch.
		if (idstyle() == 0) {
			map = new HashMap<>();
			url = HttpUrl.SELECT_HOT_JOB_STUDENT;
			map.put("hot_job", 1);
			map.put("pagesize", pagesize);
			map.put("page", page);// 页面
		} else if (idstyle() == 1) {
			url = HttpUrl.SELECT_LIKE_JOB_STUDENT;
			map = new HashMap<>();
			map.put("pagesize", pagesize);
			map.put("page", page);// 页面
			map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		} else {
			url = HttpUrl.SELECT_JOB_STUDENT;
			map = new HashMap<>();
			map.put("pagesize", pagesize);
			map.put("page", page);// 页面
		}

		DhNet net = new DhNet(url);
		if (map != null) {
			net.addParams(map);
		} else {
			Log.i("map值：", "map值为空");

		}
		net.doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfered) {
				cm = response.model(CollectModel.class);
				if (cm.code.equals("200")) {
					nodata = false;
					// Page 1 replaces data outright and builds a new adapter. For example, with
					// pagesize 10, a first page of 10 items enables pull-load, while a page of 7
					// leaves it off.
					if (page == 1) {
						data = cm.data;
						if (data.size() >= pagesize) {
							homejob_lv.setPullLoadEnable(true);
						}
						initdata();
					} else {
						// Later pages append to the list the adapter already holds, so
						// notifyDataSetChanged is enough to show them.
						data.addAll(cm.data);
						adapter.notifyDataSetChanged();
					}
				} else {
					nodata = true;
				}
				stoplist();
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// An error is treated like an unsuccessful reply, so the next load-more stops
				// instead of asking again.
				nodata = true;
				stoplist();
			}

		});
	}

	public void initdata() {
		adapter = new CollectAdapter(HomejobActivity.this, data);
		homejob_lv.setAdapter(adapter);
	}

	public void stoplist() {
		homejob_lv.stopLoadMore();
		homejob_lv.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing nodata lets load-more work again until the refreshed request reports otherwise.
		nodata = false;
		loadPage();

	}

	@Override
	public void onLoadMore() {
		// Uses the flag left by the previous request. For example, if page 3 returns a non-200
		// code, the next pull shows a toast and disables load-more, and page stays 3.
		if (nodata) {
			Toast.makeText(HomejobActivity.this, "没有更多数据了", Toast.LENGTH_SHORT)
					.show();
			homejob_lv.setPullLoadEnable(false);
		} else {
			page++;
			loadPage();
		}
	}
}
