/*
 * Shows the logged-in student's part-time applications in a paged pull-to-refresh list, fetched by
 * posting uid, page and pagesize to the server. data() is the only loader. onRefresh resets page
 * to 1, onLoadMore advances page unless the last reply failed, and each reply either replaces or
 * extends the shared data list behind the adapter. Tapping a row copies its fields into a
 * serializable model and opens the status screen. Long-pressing opens a dialog that posts a
 * cancellation reason and drops the row once the server answers 200. Both click handlers read data
 * at position - 1, so list position 1 maps to data index 0.
 */
package com.gallalia.gotime.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.Enshrine_Adapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.JiBenXinXiModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.RequestParttime;
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.student.activity.Student_Status;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;
import com.gallalia.gotime.wight.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class JobRequestFragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
	private Activity context;
	private XListView jobapp_lv;
	/**
	 * One-based page index sent with each request; 1 means the list is being rebuilt.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Starts true, so a pull-up before any successful reply only shows the toast and turns
	 * load-more off.
	 */
	private boolean nodata = true;
	/**
	 * Shared by the adapter, both click handlers and the cancel callback; rows are removed from
	 * and appended to it in place.
	 */
	private List<SelectCompanyJobStu_Model.LoginData> data;
	private Enshrine_Adapter adapter;
	private TextView tv_title;
	/**
	 * Kept in a field so the dialog's button listeners can dismiss it.
	 */
	public Dialog mydl;
	private EditText et_CancelRequest;
	private TextView tv_CancelRequest, tv_Query;
	/**
	 * Bundle key under which the tapped row's model travels to the status screen.
	 */
	public static final String SER_KEY = "JiBenXinXiModel";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.job_application, null);
		initview(view);
		// Taps are handled by the inner listener; long presses were wired in initview.
		jobapp_lv.setOnItemClickListener(new linener());
		// First load, at page 1.
		data();
		return view;
	}

	public void initview(View view) {
		jobapp_lv = (XListView) view.findViewById(R.id.jobapp_lv);
		jobapp_lv.setXListViewListener(this);
		jobapp_lv.setOnItemLongClickListener(this);
		jobapp_lv.setPullLoadEnable(true);
		jobapp_lv.setPullRefreshEnable(true);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("兼职申请");
	}

	public void data() {
		String url = HttpUrl.SELECT_USERID_JOB_STUDENT;
		DhNet net = new DhNet(url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		map.put("page", page);
		map.put("pagesize", pagesize);
		// The page this request asks for; page may move on before the reply arrives.
		final int asked = page;
		net.addParams(map).doPost(new NetTask(context) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				SelectCompanyJobStu_Model sm = response
						.model(SelectCompanyJobStu_Model.class);
				// The server's message is toasted on every parsed reply, whether or not the code
				// is 200.
				MyToast.showToastShort(context, sm.message);
				if (sm.code.equals("200")) {
					// Clears the flag so the next pull-up advances page instead of stopping.
					nodata = false;
					// The first page, or any page while no list is held, replaces the list
					// reference and gets a new adapter. A shorter page leaves load-more in
					// whatever state it was last set to.
					if (asked == 1 || data == null) {
						data = sm.data;
						if (data.size() >= pagesize) {
							jobapp_lv.setPullLoadEnable(true);
						}
						initdata();
					} else {
						// Later pages are appended in place, keeping the scroll position. With
						// pagesize 10, page 3 adds items 21 to 30 after the existing 20.
						data.addAll(sm.data);
						adapter.notifyDataSetChanged();
					}
				} else {
					// The next pull-up will show the toast and disable load-more; page keeps the
					// value it was advanced to.
					nodata = true;
				}
				// Runs on both branches so the refresh header and load-more footer stop spinning.
				stoplist();
			}

			@Override
			public void onErray(Response response) {
				stoplist();
				nodata = true;
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The adapter holds the current data reference, so it must be rebuilt whenever data is
	 * replaced; appends to the same list only need notifyDataSetChanged.
	 */
	public void initdata() {
		adapter = new Enshrine_Adapter(data, context);
		jobapp_lv.setAdapter(adapter);

	}

	public void stoplist() {
		jobapp_lv.stopLoadMore();
		jobapp_lv.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing the flag lets load-more work again after a failure.
		nodata = false;
		data();
	}

	@Override
	public void onLoadMore() {
		if (nodata) {
			Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
			// Load-more stays off until a first-page reply of at least pagesize rows turns it back
			// on.
			jobapp_lv.setPullLoadEnable(false);
		} else {
			// The page is advanced before the request, so the reply callback compares against the
			// captured value.
			page++;
			data();
		}
	}

	class linener implements AdapterView.OnItemClickListener {

		private RequestParttime.RequestParttimeInfo getItem(int position) {
			return null;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Only these seven fields of the row are passed on to the status screen.
			JiBenXinXiModel jbxxm = new JiBenXinXiModel();
			jbxxm.setAddress(data.get(position - 1).cityname);
			jbxxm.setDatetime(data.get(position - 1).datetime);
			jbxxm.setId(data.get(position - 1).id);
			jbxxm.setJob_class(data.get(position - 1).job_class);
			jbxxm.setJob_id(data.get(position - 1).job_id);
			jbxxm.setJob_name(data.get(position - 1).job_name);
			jbxxm.setSalary(data.get(position - 1).salary);
			Intent intent = new Intent();
			intent.setClass(context, Student_Status.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY, jbxxm);
			intent.putExtras(mBundle);
			context.startActivity(intent);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		View view_dialog = LayoutInflater.from(context).inflate(
				R.layout.listview_dialog, null);
		// The dialog is shown first and its views are looked up afterwards from the inflated
		// layout it uses.
		mydl = new AlertDialog.Builder(context).setView(view_dialog)
				.setPositiveButton("", null).show();
		et_CancelRequest = (EditText) view_dialog
				.findViewById(R.id.et_CancelRequest);
		tv_CancelRequest = (TextView) view_dialog
				.findViewById(R.id.tv_CancelRequest);
		tv_Query = (TextView) view_dialog.findViewById(R.id.tv_Query);
		tv_Query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = HttpUrl.UPDATE_CANCEL_APPLY_STUDENT;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
				// position is captured final, so the row that was long-pressed is the one whose
				// job_id is sent.
				map.put("job_id", data.get(position - 1).job_id);
				// The reason is read when the confirm button is pressed, not when the dialog
				// opens.
				map.put("cancel_liyou", et_CancelRequest.getText().toString());
				DhNet net = new DhNet(url);
				net.addParams(map).doPost(new NetTask(context) {
					@Override
					public void doInUI(Response response, Integer transfer) {
						Parent p = response.model(Parent.class);
						// On any other code the dialog stays open and the list is unchanged.
						if (p.code.equals("200")) {
							mydl.dismiss();
							// Same position - 1 mapping as the posted job_id, so the removed row
							// is the cancelled one.
							data.remove(position - 1);
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		});

		tv_CancelRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mydl.dismiss();
			}
		});
		// Returning true consumes the long press, so lifting the finger opens no status page.
		return true;
	}
}
