package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.ActivityJump;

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
		et_ComplaintContext=(EditText) findViewById(R.id.et_ComplaintContext);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("投诉");
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setText("确认");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			ActivityJump.left_right(this, new Parttimedetails_Activity());
			break;
		case R.id.tv_right:
			if(!et_ComplaintContext.getText().toString().equals("")){
		tousu();		
			}
			break;
		default:
			break;
		}
	}
	public void tousu(){
		
	}

}
