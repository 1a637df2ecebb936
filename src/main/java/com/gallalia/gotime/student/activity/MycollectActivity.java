/*
 * Shows the signed-in user's saved jobs and lets them remove entries or open one. collectData
 * posts the stored UID to the favourites endpoint. On code "200" it builds a CollectAdapter over
 * listdata and registers this activity as the adapter's delete callback. The header label toggles
 * the adapter's delete mode. OnDeleteClick then gives a row's icon a handler that posts a delete
 * and, on success, removes the item from listdata. Tapping a row opens the job details by job_id
 * and closes this screen.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.CollectAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.CollectModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 我的收藏
 */
public class MycollectActivity extends Activity implements CollectAdapter.OnDeleteClickLinstener{
	private ImageView myregister_image;
	private ListView collect_lv;
	private TextView tv_MyCollectDelete;
	
	public CollectAdapter adapter;
	public Dialog mDialog;
	private TextView tvDeleteDialog;
	
	/**
	 * Set from the favourites response and indexed by list position in both the delete and the row
	 * click handlers.
	 */
	List<CollectModel.mymollect> listdata ;
	ActivityJump myjump = new ActivityJump();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycollect);
		
		myregister_image = (ImageView) findViewById(R.id.myregister_image);
		collect_lv = (ListView) findViewById(R.id.collect_lv);
		tv_MyCollectDelete = (TextView) findViewById(R.id.tv_MyCollectDelete);
		collect_lv.setOnItemClickListener(new Itemlinener());
		myregister_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The back image navigates through ActivityJump.thinjump to the student main
				// screen instead of calling finish().
				new ActivityJump().thinjump(MycollectActivity.this,new StudentMainActivity());
				
			}
		});
		
		tv_MyCollectDelete.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's own label holds the edit-mode state: "删除" turns the per-row delete
				// icons on and "恢复" turns them off, so changing either string breaks the toggle.
				// adapter stays null until the favourites request returns code "200", so a tap
				// before then, or after an empty result, does nothing.
				if(adapter!=null && tv_MyCollectDelete.getText().toString().equals("删除")){
					adapter.setShow(true);
					adapter.notifyDataSetChanged();
					tv_MyCollectDelete.setText("恢复");
				}else if(tv_MyCollectDelete.getText().toString().equals("恢复")){
					adapter.setShow(false);
					adapter.notifyDataSetChanged();
					tv_MyCollectDelete.setText("删除");
				}
			}
		});
		// The request starts after all listeners are attached; until it returns, listdata and
		// adapter are still null.
		collectData();
		
	}
	/**
	 * 我的收藏
	 */
	public void collectData() {
		String myCollectUrl = HttpUrl.SELECTFAVJOB;
		String uid = SharedPreferencesUtil.getString(Key_Values.UID);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid",uid);
		DhNet net = new DhNet(myCollectUrl);
		net.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// The response is parsed before code is checked, so listdata is replaced even when
				// the code is not "200".
				CollectModel cm = response.model(CollectModel.class);
				 listdata = cm.data;
				 if(cm.code.equals("200")){
					 adapter = new CollectAdapter(MycollectActivity.this, listdata);
					 adapter.setOnDeleteClickLinstener(MycollectActivity.this);
					 collect_lv.setAdapter(adapter);
				 }
				 else if(cm.message.equals("没有更多数据了")){
					 tv_MyCollectDelete.setVisibility(View.GONE);
				 }
			}
		});
	}
	/**
	 * 根据回调在Activity中去实现删除Item的方法。
	 */
	@Override
	public void OnDeleteClick(final int position, ImageView ea_delete) {
		// The adapter calls this for a row, and each call replaces that icon's click listener;
		// position is looked up in listdata only when the icon is actually clicked.
		ea_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,Object> map = new HashMap<String, Object>();
				// item is captured as an object so that the success callback removes it by
				// identity, not by index, which still hits the right entry if the list changed
				// while the request was pending.
				final CollectModel.mymollect item = listdata.get(position);
				map.put("id", item.id);
				map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
				String collectDeleteUrl = HttpUrl.DELFAVJOB;
				DhNet net = new DhNet(collectDeleteUrl);
				net.addParams(map).doPost(new NetTask(MycollectActivity.this) {
					 @Override
					public void doInUI(Response response, Integer transfer) {
						Parent p = response.model(Parent.class);
						 if(p.code.equals("200")){
							listdata.remove(item);
							// Only a "200" reply changes the list; any other reply leaves the row
							// in place without a message.
							adapter.notifyDataSetChanged();
						 }
					}
				});
			}
		});
	}
	
	/***
	 * 收藏的点击事件
	 *
	 */
	class Itemlinener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the row position, used directly as the index into listdata.
			String id = listdata.get(arg2).job_id;
			Log.i("String id=listdata.get(arg2).id;", listdata.get(arg2).job_id);
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(MycollectActivity.this, Parttimedetails_Activity.class);
			startActivity(intent);
			// finish() closes the favourites list, so going back from the details screen does not
			// return here.
			finish();
			
		}
		
	}
	/**
	 * 长按事件
	 *
	 */
	class Itemlongclick implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			String id = listdata.get(arg2).id;
			
			View view = LayoutInflater.from(MycollectActivity.this)
					.inflate(R.layout.delete_dialog, null);
			mDialog = new AlertDialog.Builder(MycollectActivity.this).setView(view)
					.setPositiveButton("", null).show();
			
			tvDeleteDialog = (TextView) view.findViewById(R.id.tvDeleteDialog);
			
			tvDeleteDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			return false;
		}
	}
	
}
