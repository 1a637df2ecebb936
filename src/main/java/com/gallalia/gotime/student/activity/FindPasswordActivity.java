/*
 * Resets a forgotten password with an SMS code. The acquire button calls myyzm only while it shows
 * its idle label and the phone passes CheckInformation.isMobileNO. A 200 reply to myyzm starts a
 * one-second Timer, whose task posts messages to a Handler that writes the remaining seconds into
 * that same button; this blocks new requests until the label is restored. The complete button runs
 * yz for local checks and then newpassword. newpassword sends the phone, the MD5 of the new
 * password and the code, and closes the screen on a 200 reply.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.UserModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CheckInformation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.MD5;

public class FindPasswordActivity extends Activity {
	// 找回密码
	private ImageView findpwd_image;
	private TextView findpwd_complete, findpwd_acquire;
	private EditText findpwd_myphone, findpwd_authcode, findpwd_onepwd,
			findpwd_pwd;
	private String yzm;// 验证码

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		initview();
	}

	public void initview() {
		findpwd_image = (ImageView) findViewById(R.id.findpwd_image);
		findpwd_complete = (TextView) findViewById(R.id.findpwd_complete);
		findpwd_acquire = (TextView) findViewById(R.id.findpwd_acquire);
		findpwd_myphone = (EditText) findViewById(R.id.findpwd_myphone);
		findpwd_authcode = (EditText) findViewById(R.id.findpwd_authcode);
		findpwd_onepwd = (EditText) findViewById(R.id.findpwd_onepwd);
		findpwd_pwd = (EditText) findViewById(R.id.findpwd_pwd);
		findpwd_image.setOnClickListener(new linener());
		findpwd_complete.setOnClickListener(new linener());
		findpwd_acquire.setOnClickListener(new linener());

	}

	/**
	 * 用户获取验证码
	 */
	public void myyzm() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The parameter key is spelled moblie, the same key newpassword sends.
		map.put("moblie", findpwd_myphone.getText().toString().trim());
		String smsurl = HttpUrl.GET_SMS_CODE_ONLY;
		DhNet smsnet = new DhNet(smsurl);
		smsnet.addParams(map).doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfered) {

				UserModel usermodel = response.model(UserModel.class);
				// code is compared as a string; only "200" starts the countdown, but every reply's
				// message is toasted.
				if (usermodel.code.equals("200")) {
					// 获得验证码后开始倒计时
					startCountdown();
				}
				Toast.makeText(FindPasswordActivity.this, usermodel.message,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Resets time to 60 and runs the task at once and then every 1000 ms.
	 */
	public void startCountdown() {
		time = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				// While time is above 0, each run posts what=0 and then decrements time. The
				// handler shows whatever value the field holds when it handles the message. The
				// run that finds time at 0 posts what=1, cancels the timer, sets time back to 60
				// and then decrements it to 59; the next startCountdown overwrites that value.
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
					time = 60;
				}
				time--;

			}
		};
		timer.schedule(timerTask, 0, 1 * 1000);
	}

	public int time = 60;
	public Timer timer;
	public TimerTask timerTask;
	/**
	 * The Handler is created while the activity is being constructed on the UI thread, so
	 * handleMessage runs there and may update findpwd_acquire, which the timer thread posts to but
	 * does not touch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findpwd_acquire.setText(String.valueOf(time));
				// If the count has already reached 0 when a what=0 message is handled, the idle
				// label is restored, so the acquire button accepts clicks again.
				if (time == 0) {
					findpwd_acquire.setText("获取验证码");
				}
				break;
			case 1:
				findpwd_acquire.setText("获取验证码");
				break;
			}
		}
	};

	/**
	 * Checks three things in order: the code is non-empty, the new password is non-empty, and both
	 * entries are equal. The first failure toasts its message and returns false. For the code,
	 * only emptiness is tested: any non-empty code with matching passwords such as "abc" and "abc"
	 * passes, and the server judges the code.
	 */
	public boolean yz() {
		boolean valid = true;
		String phone = findpwd_myphone.getText().toString().trim();
		String yzinput_authcode = findpwd_authcode.getText().toString().trim();
		String yzinput_pwd = findpwd_onepwd.getText().toString().trim();
		String yzrepeat_pwd = findpwd_pwd.getText().toString().trim();
		if (!"".equals(yzinput_authcode)) {

			if (yzinput_pwd.equals("") || yzinput_pwd == null) {
				Toast.makeText(FindPasswordActivity.this, "新密码不能为空",
						Toast.LENGTH_LONG).show();
				valid = false;
			} else {
				if (!yzinput_pwd.equals(yzrepeat_pwd)) {
					Toast.makeText(FindPasswordActivity.this, "两次密码输入的不一致",
							Toast.LENGTH_LONG).show();
					valid = false;

				} else {
					valid = true;
				}
			}
		} else {
			Toast.makeText(FindPasswordActivity.this, "验证码输入不正确",
					Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}

	MD5 md5 = new MD5();

	/**
	 * 修改密码
	 */
	public void newpassword() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", findpwd_myphone.getText().toString().trim());// 手机号码
		// If hashing throws, the stack trace is printed and new_password is put in the map as
		// null.
		String newpwd = null;
		try {
			// The trimmed password is sent only as its MD5 hash; the plain text never goes into
			// the map.
			newpwd = MD5.encryptMD5(findpwd_onepwd.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("new_password",newpwd );// 新密码
		map.put("sms_code", findpwd_authcode.getText().toString().trim());// 验证码
		String newpwdurl = HttpUrl.UPDATEPWD;
		DhNet newpwdnet = new DhNet(newpwdurl);
		newpwdnet.addParams(map).doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfered) {
				UserModel usermodel = response.model(UserModel.class);
				if (usermodel.code.equals("200")) {
					Toast.makeText(FindPasswordActivity.this, "密码修改成功 下次登录生效",
							Toast.LENGTH_LONG).show();
					// overridePendingTransition right after finish plays the left-in, right-out
					// exit animation.
					finish();
					overridePendingTransition(R.anim.activity_in_from_left,
							R.anim.activity_out_to_right);
				} else {
					Toast.makeText(FindPasswordActivity.this, usermodel.message,
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	class linener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.findpwd_image:
				ActivityJump.exitActivityAnimation(FindPasswordActivity.this);
				break;
			case R.id.findpwd_complete:
				if (yz()) {
					newpassword();
				}
				break;
			case R.id.findpwd_acquire:
				// The button text doubles as the countdown state. Only the idle label 获取验证码 allows
				// a request; a number means a countdown is running, so the user is asked to wait.
				if (findpwd_acquire.getText().toString().equals("获取验证码")) {
					// The untrimmed phone text is validated here, while myyzm sends the trimmed
					// text.
					if (CheckInformation.isMobileNO(findpwd_myphone.getText()
							.toString())) {
						myyzm();
					} else {
						Toast.makeText(FindPasswordActivity.this, "你输入的电话号码不合法",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(FindPasswordActivity.this, "请耐心等待一分钟",
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	/**
	 * Back goes through the same ActivityJump exit as the back image, so both ways out behave
	 * alike.
	 */
	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(FindPasswordActivity.this);
	}

}
