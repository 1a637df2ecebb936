/*
 * Registers a new account from a phone number, an SMS code and a password. initview gives one
 * shared click listener to the back icon, the finish button, the code label and the terms link. A
 * tap on the code label calls myyzm, and a successful reply starts a 60-second Timer countdown
 * that the handler draws on the label. The finish button first checks that both password fields
 * match, then yz checks the rest, and only then does mycomplete post the form, with a user type
 * read from the launching intent.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.WebViewActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.UserModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Control_problem;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.MD5;

public class RegisterActivity extends Activity {

	private TextView complete;
	private TextView tv_acquire;// 获取验证码
	private EditText phoneNumber;// 获取电话
	private EditText input_authcode;// 填写验证码
	private EditText input_pwd;// 设置密码
	private EditText repeat_pwd;// 重复密码
	private CheckBox check_agree;// 同意服务条款
	private TextView service_terms;// 服务条款
	private ImageView myregister_image;

	ActivityJump myjump = new ActivityJump();
	MD5 md5 = new MD5();
	public String yzm;// 验证码,服务器不再下发

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initview();
	}

	/**
	 * 网络请求获取验证码
	 */
	public void myyzm() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", phoneNumber.getText().toString().trim());
		String smsurl = HttpUrl.QJZSMSCODE;
		DhNet net1 = new DhNet(smsurl);
		// Sends the number under the key moblie. The countdown starts only when the reply code is
		// "200", but the server's message is shown as a toast on every reply.
		net1.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				UserModel usermodel = response.model(UserModel.class);
				if (usermodel.code.equals("200")) {
					startCountdown();
				}
				Toast.makeText(RegisterActivity.this, usermodel.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Seconds left in the countdown. The Timer thread decrements it, and the handler reads it on
	 * the main thread.
	 */
	public int time = 60;
	public Timer timer;
	public TimerTask timerTask;

	/**
	 * Resets time to 60 and schedules a tick at once and then every 1000 ms. While time is above
	 * zero, each tick posts message 0 and then decrements. The tick that finds time at 0 posts
	 * message 1 and cancels both the timer and the task, so a full run takes about 61 ticks.
	 */
	public void startCountdown() {
		time = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (time > 0) {
					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);
				} else {
					Message message = handler.obtainMessage();
					message.what = 1;
					handler.sendMessage(message);
					timer.cancel();
					timerTask.cancel();
				}
				time -= 1;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Runs on the main thread, where the label may be changed. Message 1 restores the exact text
	 * 获取验证码, which the code-label click checks before it allows another request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 在此执行ui操作
				tv_acquire.setText(String.valueOf(time));
				if (time == 0) {
					tv_acquire.setText("获取验证码");
				}
				break;
			case 1:
				tv_acquire.setText("获取验证码");
				break;
			}
		}
	};

	/**
	 * 网络获取完善信息
	 */
	public void mycomplete() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", phoneNumber.getText().toString().trim());
		String password = input_pwd.getText().toString().trim();
		map.put("password", password);
		map.put("sms_code", input_authcode.getText().toString().trim());
		map.put("usertype", getUserType());
		String registerurl = HttpUrl.REGISTER;
		DhNet net1 = new DhNet(registerurl);
		// On code 200 the screen finishes. The server's message is shown as a toast either way.
		net1.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent parent = response.model(Parent.class);
				if (parent.code.equals("200")) {
					RegisterActivity.this.finish();
				}
				Toast.makeText(RegisterActivity.this, parent.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @return 判断项是否填完整
	 */
	public boolean yz() {
		boolean valid = false;
		String yzinput_authcode = input_authcode.getText().toString().trim();
		String yzinput_pwd = input_pwd.getText().toString().trim();
		String yzrepeat_pwd = repeat_pwd.getText().toString().trim();
		if ("".equals(yzinput_authcode)) {
			Toast.makeText(this, "验证码不一致", Toast.LENGTH_LONG).show();
		} else if ("".equals(yzinput_pwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (check_agree.isChecked() == true) {
			valid = true;
		}
		return valid;
	}

	class linener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击完成
			case R.id.complete:
				// Unequal passwords put the x drawable on both fields. The focus listener on
				// input_pwd removes it again.
				if (input_pwd.getText().toString().trim().equals(repeat_pwd.getText().toString().trim())) {
					if (yz()) {
						mycomplete();
					}
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.x);
					input_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					repeat_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				break;

			// 点击返回
			case R.id.myregister_image:
				ActivityJump.exitActivityAnimation(RegisterActivity.this);
				break;

			// 点击获取验证码
			case R.id.tv_acquire:
				// The label text works as a state flag: only the original text allows a request,
				// so a tap during the countdown gets the wait toast. The number must be exactly 11
				// characters and start with 1. For example, a 10-character number, or one starting
				// with 2, is rejected.
				if ("获取验证码".equals(tv_acquire.getText().toString())) {
					// 判断输入的电话号码
					if (phoneNumber.getText().toString().length() == 11 && phoneNumber.getText().toString().substring(0, 1).equals("1")) {
						// 网络请求验证码
						myyzm();
					} else {
						Toast.makeText(RegisterActivity.this, "电话号码不符合格式", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请耐心等待一分钟", Toast.LENGTH_LONG).show();
				}
				break;

			// 服务条款
			case R.id.service_terms:
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, WebViewActivity.class);
				intent.putExtra("title", "服务条款");
				intent.putExtra("url", HttpUrl.POST_AGREEMENT);
				startActivity(intent);
				ActivityJump.startActivityAnimation(RegisterActivity.this);
				break;
			}
		}
	}

	public void initview() {
		myregister_image = (ImageView) findViewById(R.id.myregister_image);
		complete = (TextView) findViewById(R.id.complete);
		tv_acquire = (TextView) findViewById(R.id.tv_acquire);
		phoneNumber = (EditText) findViewById(R.id.myphone);
		input_authcode = (EditText) findViewById(R.id.input_authcode);
		input_pwd = (EditText) findViewById(R.id.input_pwd);
		repeat_pwd = (EditText) findViewById(R.id.repeat_pwd);
		check_agree = (CheckBox) findViewById(R.id.check_agree);
		service_terms = (TextView) findViewById(R.id.service_terms);
		service_terms.setOnClickListener(new linener());

		new Control_problem().EditText_problem(this, input_pwd, R.id.input_pwd, 14);

		myregister_image.setOnClickListener(new linener());
		complete.setOnClickListener(new linener());
		tv_acquire.setOnClickListener(new linener());
		// Any focus change, gained or lost, removes the mismatch mark from both password fields.
		input_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				input_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				repeat_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		});
	}

	/**
	 * @Description 获取到Intent里面的信息，判断是学生还是企业
	 */
	public int getUserType() {
		Intent intent = getIntent();
		int style = intent.getExtras().getInt("style");
		return style == 1 ? 1 : 2;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityJump.exitActivityAnimation(RegisterActivity.this);
	}
}
