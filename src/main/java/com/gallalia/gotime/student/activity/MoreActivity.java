/*
 * Builds the "更多" menu screen. onCreate inflates the layout and initview wires the header back
 * arrow and five buttons to one click listener. The listener switches on the clicked view's id.
 * The back arrow and the system back key both leave through ActivityJump.exitActivityAnimation,
 * while each button starts another screen and then calls ActivityJump.startActivityAnimation. Only
 * the feedback screen receives an extra, code 2.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.SetActivity;
import com.gallalia.gotime.utils.ActivityJump;

public class MoreActivity extends Activity{

	private ImageView ivLeft;
	private Button morebtn_alter;//修改密码
	private Button more_btnset;//设置
	private Button more_memberlv;//会员
	private Button more_aboutparttime;//关于兼职主
	private Button more_feedback;
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymore);
		initview();
	}
	public void initview(){
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		// The shared header's back arrow is made visible here, and its clicks go to the same
		// listener as the buttons.
		ivLeft.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("更多");
		
		morebtn_alter = (Button)findViewById(R.id.morebtn_alter);
		more_btnset = (Button)findViewById(R.id.more_btnset);
		more_memberlv = (Button)findViewById(R.id.more_memberlv);
		more_aboutparttime = (Button)findViewById(R.id.more_aboutparttime);
		more_feedback = (Button)findViewById(R.id.more_feedback);
		
		// Each view gets its own listener instance; linener has no fields, so sharing one instance
		// would behave the same.
		ivLeft.setOnClickListener(new linener());
		morebtn_alter.setOnClickListener(new linener());
		more_btnset.setOnClickListener(new linener());
		more_memberlv.setOnClickListener(new linener());
		more_aboutparttime.setOnClickListener(new linener());
		more_feedback.setOnClickListener(new linener());
	}
	/**
	 * 监听手机的返回键事件
	 */
	@Override
	public void onBackPressed() {
		// The back key is routed to the same exit helper as the header arrow, and super is not
		// called.
		ActivityJump.exitActivityAnimation(this);
	}

	class linener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent ;
			// Ids not listed here fall through to default and are ignored.
			switch (v.getId()) {
			case R.id.iv_left:
				ActivityJump.exitActivityAnimation(MoreActivity.this);
				break;
			case R.id.morebtn_alter:
				//忘记密码
				startActivity(new Intent(MoreActivity.this, FindPasswordActivity.class));
				// Every launch is followed directly by the start-animation helper, in that order,
				// so the transition goes with the screen just started.
				ActivityJump.startActivityAnimation(MoreActivity.this);
				break;
			case R.id.more_btnset:
				//设置
				startActivity(new Intent(MoreActivity.this, SetActivity.class));
				ActivityJump.startActivityAnimation(MoreActivity.this);
				break;
			case R.id.more_memberlv:
				//会员等级
				startActivity(new Intent(MoreActivity.this, VIP_Grade.class));
				ActivityJump.startActivityAnimation(MoreActivity.this);
				break;
			case R.id.more_aboutparttime:
				//关于兼职主
				startActivity(new Intent(MoreActivity.this, AboutqjzActivity.class));
				ActivityJump.startActivityAnimation(MoreActivity.this);
				break;
			case R.id.more_feedback:
				//意见反馈
				intent = new Intent(MoreActivity.this, FeedBack.class);
				// code 2 is the only data FeedBack gets from here; its meaning is decided by that
				// screen.
				intent.putExtra("code", 2);
				
				startActivity(intent);
				ActivityJump.startActivityAnimation(MoreActivity.this);
				break;
			default:
				break;
			}
		}
		
	}
}
