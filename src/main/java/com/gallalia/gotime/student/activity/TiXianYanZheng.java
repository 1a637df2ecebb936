/*
 * Runs a withdrawal verification form where the user enters an amount, a phone number and an SMS
 * code. Tapping the code label checks the phone number and posts it to the SMS endpoint. On a
 * "200" reply, a java.util.Timer thread counts 60 seconds down and posts messages to a main-thread
 * Handler that rewrites the label. The label text also serves as state: a new code can be
 * requested only while it reads "获取验证码". The submit button only checks that the three fields are
 * non-empty and then opens PayActivity.
 */
package com.gallalia.gotime.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.enterprise.activity.PayActivity;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.UserModel;
import com.gallalia.gotime.utils.ActivityJump;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.MD5;

/*
 * class:提现验证
 */
public class TiXianYanZheng extends Activity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_TiXianYZ;
	private EditText et_TiXianMoney, etTiXianPhone, et_TiXianYZ;
	private Button btn_TiXianZF;
	public Timer timer;
	public TimerTask timerTask;
	private String yzm;

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	/**
	 * Remaining seconds. The timer thread reads and decrements it, and the Handler reads it for
	 * display. startCountdown resets it to 60.
	 */
	public int time = 60;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tv_TiXianYZ.setText(String.valueOf(time));
				// Once the count reaches zero, the request text comes back, which makes the label
				// clickable for a new code in onClick.
				if (time == 0) {
					tv_TiXianYZ.setText("获取验证码");
				}
				break;
			case 1:
				tv_TiXianYZ.setText("获取验证码");
				break;
			}
		};
	};
	MD5 md5 = new MD5();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixianyanzheng);
		initview();
	}

	public void initview() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现");
		tv_TiXianYZ = (TextView) findViewById(R.id.tv_TiXianYZ);
		et_TiXianMoney = (EditText) findViewById(R.id.et_TiXianMoney);
		etTiXianPhone = (EditText) findViewById(R.id.etTiXianPhone);
		et_TiXianYZ = (EditText) findViewById(R.id.et_TiXianYZ);
		btn_TiXianZF = (Button) findViewById(R.id.btn_TiXianZF);
		iv_left.setOnClickListener(this);
		tv_TiXianYZ.setOnClickListener(this);
		btn_TiXianZF.setOnClickListener(this);

	}

	@Override
	public void onClick(View cv) {
		switch (cv.getId()) {
		case R.id.iv_left:
			TiXianYanZheng.this.finish();
			break;
		case R.id.tv_TiXianYZ:
			// Any other label text means a countdown is still showing digits, so the user is asked
			// to wait.
			if (tv_TiXianYZ.getText().toString().equals("获取验证码")) {
				// The trimmed number must have 11 characters and start with "1". For example,
				// "13800000000" passes, while a 10-digit number or one starting with "2" shows the
				// invalid-number toast.
				if (etTiXianPhone.getText().toString().trim().length() != 11
						|| !etTiXianPhone.getText().toString().trim().startsWith("1")) {
					Toast.makeText(TiXianYanZheng.this, "您输入的手机号码不合法",
							Toast.LENGTH_SHORT).show();
				} else {
					myyzm();
				}
			} else {
				Toast.makeText(TiXianYanZheng.this, "请耐心等待", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_TiXianZF:
			// Only emptiness after trimming is checked here. No amount, phone or code is sent
			// before PayActivity starts.
			if ("".equals(et_TiXianMoney.getText().toString().trim())
					|| "".equals(etTiXianPhone.getText().toString().trim())
					|| "".equals(et_TiXianYZ.getText().toString().trim())) {
				Toast.makeText(TiXianYanZheng.this, "您的数据不合法",
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, PayActivity.class));
				ActivityJump.startActivityAnimation(this);
			}
			break;
		}
	}

	// 请求验证码
	public void myyzm() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", etTiXianPhone.getText().toString().trim());
		String smsurl = HttpUrl.GET_SMS_CODE_ONLY;
		DhNet net = new DhNet(smsurl);
		net.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				UserModel usermodel = response.model(UserModel.class);
				// The countdown starts only on code "200". The server message is toasted in every
				// case.
				if (usermodel.code.equals("200")) {
					startCountdown();
				}
				Toast.makeText(TiXianYanZheng.this, usermodel.message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 倒计时线程
	public void startCountdown() {
		// Trace: the first run fires at once with time 60 and sends message 0, then each second
		// decrements. The run that sees 1 leaves 0. The next run takes the else branch, sends
		// message 1 and cancels, so there are 61 runs over about 60 seconds.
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
				time--;
			}
		};
		// No initial delay, then a period of 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}
}
