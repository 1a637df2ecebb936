/*
 * Shows the student's asset total and its record list. The total comes straight from the launching
 * intent's "assets" extra. data posts the stored UID to the asset-record endpoint and, on code
 * "200", fills the list with a Person2Adapter. The return image simply finishes.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.Person2Adapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Person2AdapterModel;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
* 个人账户2级页面 
* 
*
*/
public class PersonalAccountActivity2 extends Activity {
	
	private ImageView personalaccount2_return; // 返回
	private ListView person2_lv;
	private TextView tvPerson2Count;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_account2);

		personalaccount2_return = (ImageView) findViewById(R.id.personalaccount2_return);
		person2_lv = (ListView) findViewById(R.id.person2_lv);
		tvPerson2Count = (TextView) findViewById(R.id.tvPerson2Count);
		// The total is shown at once from the intent, before the record request is sent, so it
		// does not wait on the network.
		tvPerson2Count.setText(getcount());
		data();

		personalaccount2_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * 网络请求数据 获取细节
	 */
	public void data(){
		String url=HttpUrl.SELECT_ASSETS_RECORD_STUDENT;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid",SharedPreferencesUtil.getString(Key_Values.UID));
		DhNet net = new DhNet(url);
		net.addParams(map).doPost(new NetTask(this) {
			
			@Override
			public void doInUI(Response response, Integer transfer) {
				Person2AdapterModel p2am = response.model(Person2AdapterModel.class);
				// Any other code leaves the list without an adapter, so it stays empty.
				if(p2am.code.equals("200")){
					person2_lv.setAdapter(new Person2Adapter(PersonalAccountActivity2.this,p2am.data));
				}
			}
		});
	}
	public String getcount(){
		// The screen must be launched with extras: getExtras() returns null otherwise, and this
		// call then throws a NullPointerException.
		return getIntent().getExtras().getString("assets");
	}

}
