/*
 * Lets a student type a complaint and send it. initView sets up the title bar, and the confirm
 * button calls tousu only when the text is non-empty. tousu posts the stored user id, the typed
 * text and the stored mobile number to the message endpoint. The activity shows its own submitted
 * toast and closes right after starting the post; the server's reply message is toasted from the
 * NetTask callback.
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
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class Complaint extends Activity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title,tv_right;
	private EditText et_ComplaintContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		initView();
	}
	
	private void initView() {
		iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		et_ComplaintContext=(EditText) findViewById(R.id.et_ComplaintContext);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("投诉");
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setText("确认");
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// The back arrow hands this activity and a new Parttimedetails_Activity instance to
			// ActivityJump.left_right instead of simply finishing.
			ActivityJump.left_right(this, new Parttimedetails_Activity());
			break;
		case R.id.tv_right:
			// An empty field sends nothing and shows no message. Text made only of spaces is not
			// equal to "" and is sent.
			if(!et_ComplaintContext.getText().toString().equals("")){
		tousu();		
			}
			break;
		default:
			break;
		}
	}
	public void tousu(){
		Map<String, Object> maps = new HashMap<String, Object>();
		// username carries the stored mobile number, not a name; FeedBack posts the same three
		// keys to the same endpoint.
		maps.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		maps.put("content", et_ComplaintContext.getText().toString());
		maps.put("username", SharedPreferencesUtil.getString(Key_Values.MOBLIE));
		new DhNet(HttpUrl.MESSAGEADD).addParams(maps).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfered) {
				Toast.makeText(Complaint.this, response.model(Parent.class).message, Toast.LENGTH_SHORT).show();
			}
		});
		// These lines run right after the post is started, not inside doInUI, so the toast and
		// finish happen whatever the server answers.
		Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		finish();
	}

}
