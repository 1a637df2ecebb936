/*
 * Reuses QueryapplyActivity's loading flow with its own layout, list view, URL and adapter type 1.
 * It also makes rows clickable: a tap opens ApplyverifyDetailActivity with that row's item as the
 * data extra.
 */
package com.gallalia.gotime.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.RequestParttime;
import com.gallalia.gotime.utils.ActivityJump;

/**
 * 兼职确认：有录用学生的兼职（QueryRequestAdapter type 1），点击一行进入兼职确认详情
 */
public class ParttimeSureActivity extends QueryapplyActivity {

	/**
	 * These fields are set in the constructor so they are in place before the superclass onCreate
	 * uses them for setContentView, findViewById and the request.
	 */
	public ParttimeSureActivity() {
		layout = R.layout.applyverify;
		listId = R.id.applyverify_lv;
		url = HttpUrl.SELECT_USERID_JOB_TRUE;
		type = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is assigned only inside super.onCreate, so the listener has to be attached
		// after that call.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ParttimeSureActivity.this, ApplyverifyDetailActivity.class);
				// The cast picks the putExtra overload for the item type, so RequestParttimeInfo
				// must be Serializable or Parcelable.
				intent.putExtra("data", (RequestParttime.RequestParttimeInfo) parent.getItemAtPosition(position));
				startActivity(intent);
				ActivityJump.startActivityAnimation(ParttimeSureActivity.this);
			}
		});
	}
}
