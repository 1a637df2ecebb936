/*
 * Serves as both the feedback and the complaint screen. The int extra "code" picks the title: 1
 * gives the complaint title and any other value gives the feedback title. The confirm button
 * rejects an empty entry with a toast. Otherwise it calls data, which posts the text with the
 * stored user id and mobile number to the message endpoint, and then closes the activity at once.
 * The server's message is toasted later from the NetTask callback.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class FeedBack extends Activity implements View.OnClickListener {

	private ImageView iv_left;
	private TextView tv_title, tv_right;
	private EditText tv_FeedBackContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// huoqucode needs an extras bundle on the starting intent; a bundle without "code" gives 0
		// and the feedback title 意见反馈.
		if(huoqucode()==1){
			tv_title.setText("投诉");
		}else{
			tv_title.setText("意见反馈");
		}
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("确认");
		tv_right.setOnClickListener(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_FeedBackContext = (EditText) findViewById(R.id.tv_FeedBackContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// Calling overridePendingTransition right after finish makes this exit use the
			// left-in, right-out animation.
			finish();
			overridePendingTransition(R.anim.activity_in_from_left,
					R.anim.activity_out_to_right);
			break;
		case R.id.tv_right:
			if (tv_FeedBackContext.getText().toString().equals("")) {
				Toast.makeText(this, "您输入的内容不能为空", Toast.LENGTH_LONG).show();
			} else {
				// data only starts the post, so the success toast and finish below do not depend
				// on the reply.
				data();
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void data() {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));// 用户id
		maps.put("content", tv_FeedBackContext.getText().toString());
		maps.put("username",SharedPreferencesUtil.getString(Key_Values.MOBLIE));
		String url = HttpUrl.MESSAGEADD;
		DhNet net = new DhNet(url);
		net.addParams(maps).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfered) {
				Parent p = response.model(Parent.class);
				Toast.makeText(FeedBack.this, p.message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	/**
	 * Bundle.getInt returns 0 for an absent key, so only an explicit 1 selects the complaint
	 * title.
	 */
	public int huoqucode(){
		Bundle b = getIntent().getExtras();
		return b.getInt("code");
		
	}

}
