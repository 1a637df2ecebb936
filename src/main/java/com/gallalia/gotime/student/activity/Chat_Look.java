/*
 * Lists users page by page in a pull-to-refresh list and opens a user's profile on tap. initview
 * posts page and pagesize; a first-page reply replaces mlist and builds the adapter, later pages
 * append to it. Refresh resets to page 1, and load-more advances the page unless nodata was set by
 * a non-"200" reply or a network error.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.ChatLookAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.ChatLookModel;
import com.gallalia.gotime.wight.XListView;

import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 点击进入浏览功能得到用户列表
 */
public class Chat_Look extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private RelativeLayout re_back;
	private List<ChatLookModel.ChatLookList> mlist;// 得到数据
	private ChatLookAdapter adapter;// 适配器
	private TextView edit_jianli;
	private XListView homejob_lv;
	/**
	 * 1-based page number; onRefresh resets it and onLoadMore increments it before each request.
	 */
	private int page = 1;
	/**
	 * Sent as the "pagesize" parameter in initview.
	 */
	private int pagesize = 10;
	/**
	 * Set by a non-"200" reply or a network error, cleared by a first-page success or a refresh;
	 * while set, load-more shows a toast instead of requesting.
	 */
	private boolean nodata = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_head);
		// 返回键
		re_back = (RelativeLayout) findViewById(R.id.re_back);
		re_back.setOnClickListener(this);
		// 编辑简历
		edit_jianli = (TextView) findViewById(R.id.edit_jianli);
		edit_jianli.setOnClickListener(this);

		homejob_lv = (XListView) findViewById(R.id.homejob_lv);
		homejob_lv.setXListViewListener(this);
		// Load-more stays off until a first page fills pagesize rows.
		homejob_lv.setPullLoadEnable(false);
		homejob_lv.setPullRefreshEnable(true);

		initview();
	}

	// 拉取数据
	private void initview() {
		// 得到用户列表
		DhNet dhNet = new DhNet(HttpUrl.select_user_information);
		dhNet.addParam("page", page);
		dhNet.addParam("pagesize", pagesize);

		dhNet.doPostInDialog("加载中", new NetTask(Chat_Look.this) {
			public void doInUI(Response response, Integer transfer) {

				ChatLookModel model = response.model(ChatLookModel.class);

				if (model.code.equals("200")) {
					if (page == 1) {
						nodata = false;
						mlist = model.data;
						// A first page of 10 or more rows means more may follow; a shorter page
						// leaves load-more off.
						if (mlist.size() >= pagesize) {
							homejob_lv.setPullLoadEnable(true);
						}
						initdata();
					} else {
						// Later pages append to the list the adapter already holds, so notifying
						// it is enough.
						mlist.addAll(model.data);
						adapter.notifyDataSetChanged();
					}
				} else {
					nodata = true;
				}
				// Ends both the refresh and load-more indicators on a reply of any code.
				stoplist();
			}

			@Override
			public void onErray(Response response) {
				nodata = true;
				stoplist();
			}
		});

	}

	/**
	 * 填充数据
	 */
	public void initdata() {

		// The adapter and click listener are rebuilt on each first-page reply, including after a
		// refresh.
		adapter = new ChatLookAdapter(getApplicationContext(), mlist,
				R.layout.chat_look_adapter);
		homejob_lv.setAdapter(adapter);
		// 点击条目跳转到详细信息
		homejob_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {

						Bundle bundle = new Bundle();
						// Positions are shifted by one before indexing mlist, so the row at
						// position 1 opens mlist[0]; ChatLookPeopleActivity reads this "uid"
						// extra.
						bundle.putString("uid", mlist.get(position - 1).uid);
						Intent intent = new Intent(getApplicationContext(),
								ChatLookPeopleActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(
								R.anim.activity_in_from_right,
								R.anim.activity_out_to_left);

					}
				});
	}

	// 停止加载
	public void stoplist() {
		homejob_lv.stopLoadMore();
		homejob_lv.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_back:
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_from_left,
					R.anim.activity_out_to_right);
			break;
		case R.id.edit_jianli:
			startActivity(new Intent(Chat_Look.this, Ptr1Activity.class));
			this.overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		default:
			break;
		}
	}

	/**
	 * 重写onBackPressed()方法
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 弹出这个Activity的时候，调用上面动画
		this.finish();
		this.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
	}

	@Override
	public void onRefresh() {
		// Clearing nodata lets load-more request again after an earlier failure.
		page = 1;
		nodata = false;
		initview();

	}

	@Override
	public void onLoadMore() {
		// With nodata set, load-more is switched off until a refresh brings a full first page.
		if (nodata) {
			Toast.makeText(Chat_Look.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
			homejob_lv.setPullLoadEnable(false);

		} else {
			page++;
			initview();
		}
	}

}
