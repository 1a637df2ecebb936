/*
 * Runs the Alipay withdrawal screen for a student, limited by a balance passed in as the string
 * extra "flag". Requesting a code validates the phone number, disables the label and starts a
 * 60-second Timer countdown shown through a main-thread Handler, while the code request is posted.
 * Confirm first checks the isNone preference. When it is "1", a dialog asks the user to set an
 * independent withdrawal password. Otherwise the form is validated and the withdrawal is posted. A
 * successful withdrawal records the amount in jianqu and sets flag to false, which blocks repeats.
 * Leaving by either back path returns the balance minus jianqu as the result extra "flag".
 */
package com.gallalia.gotime.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.UserModel;
import com.gallalia.gotime.utils.CheckInformation;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/*
 * class:提现支付宝
 */
public class WithdrawZhiFuBao extends Activity implements View.OnClickListener {
	private TextView tv_title, tv_right;
	private ImageView iv_left;
	private TextView tv_WZFBQueryYZ, wp_cancel, wp_countersign, wp_textview1;
	private EditText et_WZFBAccountNumber, et_WZFBMoney, et_WZFBPhone,
			et_WZFBPutYZCode;
	/**
	 * The available balance parsed from the launching intent. It is the upper bound in yanzheng
	 * and the base of the returned balance.
	 */
	private Double moneny;
	private String yzm = "";
	public Timer timer;
	public TimerTask timerTask;
	/**
	 * Counts the seconds the code label stays disabled. onClick resets it before each countdown.
	 */
	public int time = 60;
	UserModel usermodel;
	private Dialog mydialog;
	private EditText withdraw_pwddialog;

	/**
	 * Message 0 shows the remaining seconds, and message 1 re-enables the label as "重新获取". The
	 * Handler runs on the main thread because it is created with the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tv_WZFBQueryYZ.setText(String.valueOf(time));
				if (time == 0) {
					tv_WZFBQueryYZ.setClickable(true);
					tv_WZFBQueryYZ.setText("重新获取");
				}
				break;
			case 1:
				tv_WZFBQueryYZ.setClickable(true);
				tv_WZFBQueryYZ.setText("重新获取");
				break;
			}
		};
	};
	/**
	 * True until a withdrawal succeeds. After that, confirm only shows the repeat-operation toast.
	 */
	private Boolean flag = true;
	/**
	 * The amount withdrawn successfully on this screen, subtracted from moneny when leaving. It
	 * stays 0 if nothing succeeded.
	 */
	private double jianqu = 0.00;
	private Double mMoney = 0.00;

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawzhifubao);
		initView();
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("确认");
		tv_WZFBQueryYZ = (TextView) findViewById(R.id.tv_WZFBQueryYZ);
		et_WZFBAccountNumber = (EditText) findViewById(R.id.et_WZFBAccountNumber);
		et_WZFBMoney = (EditText) findViewById(R.id.et_WZFBMoney);
		et_WZFBPhone = (EditText) findViewById(R.id.et_WZFBPhone);
		et_WZFBPutYZCode = (EditText) findViewById(R.id.et_WZFBPutYZCode);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_WZFBQueryYZ.setOnClickListener(this);
		// The launching intent must carry "flag" as a numeric string, because Double.parseDouble
		// throws on null or text.
		moneny = Double.parseDouble(getIntent().getStringExtra("flag"));
		Log.i("tag>>>>money",moneny+"");
	}

	public void huoquYanZheng() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", et_WZFBPhone.getText().toString().trim());
		String smsurl = HttpUrl.GET_SMS_CODE_ONLY;
		DhNet net = new DhNet(smsurl);
		net.addParams(map).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// Only the server message is toasted here. The countdown was already started in
				// onClick whatever the reply.
				usermodel = response.model(UserModel.class);
				Toast.makeText(WithdrawZhiFuBao.this, usermodel.message,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 提现
	public void tixian() {
		String url = HttpUrl.ADD_ALIPAY_RECORD_STUDENT;
		if (yanzheng()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("alipay_account", et_WZFBAccountNumber.getText().toString());
			map.put("assets", et_WZFBMoney.getText().toString());
			map.put("user_id", SharedPreferencesUtil.getString(Key_Values.UID));
			map.put("mobile", et_WZFBPhone.getText().toString().trim());
			map.put("sms_code", et_WZFBPutYZCode.getText().toString());
			DhNet net = new DhNet(url);
			net.addParams(map).doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					Parent p = response.model(Parent.class);
					// The amount is parsed again from the field when the success reply arrives, so
					// edits made while waiting would change what is subtracted.
					if (p.code.equals("200")) {
						jianqu = Double.parseDouble(et_WZFBMoney.getText()
								.toString());
						flag = false;
					}
					Toast.makeText(WithdrawZhiFuBao.this, p.message,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Checks run in order, and only the first failure is toasted: account, amount, amount within
	 * balance, then SMS code. Example: with balance 100.0, an amount of 100 passes the limit but
	 * 150 shows "你当前总金额为100.0".
	 */
	public boolean yanzheng() {
		boolean valid = false;
		if ("".equals(et_WZFBAccountNumber.getText().toString())) {
			Toast.makeText(WithdrawZhiFuBao.this, "请输入支付宝账户",
					Toast.LENGTH_SHORT).show();
		} else if (et_WZFBMoney.getText().toString().equals("")
				|| et_WZFBMoney.getText().toString() == null) {
			Toast.makeText(getApplicationContext(), "请输入体现金额",
					Toast.LENGTH_LONG).show();
		} else {
			if (Double.parseDouble(et_WZFBMoney.getText().toString()) <= moneny) {
				if (et_WZFBPutYZCode.getText().toString() == null
						|| "".equals(et_WZFBPutYZCode.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入验证码",
							Toast.LENGTH_LONG).show();
				} else {
					valid = true;
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"你当前总金额为" + moneny + ",提现金额不足!", Toast.LENGTH_LONG)
						.show();
			}
		}
		return valid;
	}

	@Override
	public void onClick(View cv) {
		switch (cv.getId()) {
		// 返回键
		case R.id.iv_left:
			// Example: balance 100.0 with 30 withdrawn returns "70.0" to the caller through
			// RESULT_OK.
			mMoney = moneny - jianqu;
			Intent intent = new Intent();
			intent.putExtra("flag", String.valueOf(mMoney));
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.activity_in_from_left,
					R.anim.activity_out_to_right);
			break;
		case R.id.tv_right:
			if (flag) {
				// "1" means no independent password has been set yet. dulimima switches it to "2"
				// on success, so the next confirm goes straight to validation.
				if (SharedPreferencesUtil.getString(Key_Values.isNone).equals(
						"1")) {
					View view_dialog = LayoutInflater.from(this).inflate(
							R.layout.withdraw_pwd, null);
					mydialog = new AlertDialog.Builder(this).setView(
							view_dialog).setPositiveButton("", null).show();
					withdraw_pwddialog = (EditText) view_dialog
							.findViewById(R.id.withdraw_pwddialog);
					wp_cancel = (TextView) view_dialog
							.findViewById(R.id.wp_cancel);
					wp_countersign = (TextView) view_dialog
							.findViewById(R.id.wp_countersign);
					wp_textview1 = (TextView) view_dialog
							.findViewById(R.id.wp_textview1);
					wp_textview1.setText("请设置您的提现独立密码");
					wp_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mydialog.dismiss();
						}
					});
					wp_countersign.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog closes at once, before the server replies. The user must
							// press confirm again to withdraw.
							dulimima(withdraw_pwddialog);
							mydialog.dismiss();
						}
					});
				} else {
					if (yanzheng()) {
						tixian();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "请不要重复操作",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_WZFBQueryYZ:
			String etphone = et_WZFBPhone.getText().toString().trim();
			if (!CheckInformation.isMobileNO(etphone)) {
				Toast.makeText(WithdrawZhiFuBao.this, "请输入输入正确的手机号",
						Toast.LENGTH_SHORT).show();
			} else {
				// The label stays unclickable until the Handler re-enables it at the end of the
				// countdown.
				tv_WZFBQueryYZ.setClickable(false);
				// The countdown starts before and independently of the SMS request, so it runs
				// even if the server rejects the number.
				time = 60;
				startCountdown();
				huoquYanZheng();
			}
			break;
		}
	}

	// 倒计时线程
	public void startCountdown() {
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
		// The first tick fires immediately and then once per second. The task cancels its own
		// Timer after sending message 1.
		timer.schedule(timerTask, 0, 1000);
	}

	public void dulimima(EditText et) {
		Map<String, Object> maps = new HashMap<String, Object>();
		String url = HttpUrl.UPDATE_TRADING_PWD_STUDENT;
		maps.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		maps.put("trading_pwd", et.getText().toString().trim());
		DhNet net = new DhNet(url);
		net.addParams(maps).doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent p = response.model(Parent.class);
				if (p.code.equals("200")) {
					// This marks the password as set, so the next confirm skips the password
					// dialog.
					SharedPreferencesUtil.putString(Key_Values.isNone, "2");
				}
				Toast.makeText(WithdrawZhiFuBao.this, p.message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back arrow, so the hardware back key also returns the reduced balance
		// instead of only closing.
		mMoney = moneny - jianqu;
		Intent intent = new Intent();
		intent.putExtra("flag", String.valueOf(mMoney));
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
	}
}
