/*
 * Runs a student withdrawal screen: the user fills in payee, card number, bank, amount and phone,
 * requests an SMS code, then submits a withdrawal request. The available balance arrives as a
 * string extra "flag". After a successful submit, the withdrawn amount goes into jianqu and flag
 * becomes false, which blocks later submits. Both the back key and the return icon send the
 * balance minus jianqu back under the same "flag" key. The SMS button runs a 60-second countdown:
 * a Timer task posts messages to handler, which changes the button text on the main thread. While
 * the isNone preference is "1", the submit button opens a dialog for setting a withdrawal password
 * instead.
 */
package com.gallalia.gotime.student.activity;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.adapter.BankModelAdapter;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.BankModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.UserModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CheckInformation;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class StudentwithdrawActivity extends Activity implements AdapterView.OnItemClickListener {

	private ImageView sw_return;
	private TextView sw_code;
	private TextView sw_confirm;
	private EditText sw_payeename;
	private EditText sw_cardnumber;
	private TextView sw_bank;
	private EditText sw_money;
	private EditText sw_phone;
	private EditText sw_inputcode;
	private Dialog mydialog;
	private EditText withdraw_pwddialog;
	private TextView wp_cancel;
	private TextView wp_countersign;
	private TextView wp_textview1;
	private LinearLayout ll_StuWithdrawLayout;
	private ListView StuwithdrawLayout_list;

	/**
	 * Bank list from the latest bankClassfy response; onItemClick indexes into it with the list
	 * position, which matches because the adapter is built from this same list.
	 */
	public List<BankModel.bank> data;

	// 验证码倒计时
	public Timer timer;
	public TimerTask timerTask;
	// 倒计时的秒数
	public int time = 60;
	// 可提现的总金额
	private Double moneny;
	public UserModel usermodel;
	/**
	 * Created on the main thread with the activity, so the Timer thread changes sw_code only
	 * through these messages. Message 1, and message 0 when time is 0, put back the "获取验证码" label,
	 * which is exactly the text the sw_code click checks before it allows a new request.
	 */
	Handler handler = new Handler() {
		// 更新倒计时显示
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sw_code.setText(String.valueOf(time));
				if (time == 0) {
					sw_code.setText("获取验证码");
				}
				break;
			case 1:
				sw_code.setText("获取验证码");
				break;
			default:
				break;
			}
		};
	};
	public Dialog mydl;

	public String getYzm() {
		return yzm;
	}

	// 保存短信验证码
	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	private String yzm;
	// 判断用户是否点击取现按钮的标识
	// true表示没点击，false表示点击了
	private Boolean flag = true;
	// 记录提现的金额
	private double jianqu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_withdraw);
		initview();
	}

	// 初始化view的方法
	public void initview() {
		// 返回
		sw_return = (ImageView) findViewById(R.id.sw_return);
		// 获取验证码
		sw_code = (TextView) findViewById(R.id.sw_code);
		// 立即提现的按诶钮
		sw_confirm = (TextView) findViewById(R.id.sw_confirm);
		// 收款人姓名
		sw_payeename = (EditText) findViewById(R.id.sw_payeename);
		// 卡号
		sw_cardnumber = (EditText) findViewById(R.id.sw_cardnumber);
		// 银行
		sw_bank = (TextView) findViewById(R.id.sw_bank);
		// 提现金额
		sw_money = (EditText) findViewById(R.id.sw_money);
		// 手机号
		sw_phone = (EditText) findViewById(R.id.sw_phone);
		// 输入验证码
		sw_inputcode = (EditText) findViewById(R.id.sw_inputcode);
        //LinearLayout 对象
		ll_StuWithdrawLayout = (LinearLayout) findViewById(R.id.ll_StuWithdrawLayout);
        //listView 对象
		StuwithdrawLayout_list = (ListView) findViewById(R.id.StuwithdrawLayout_list);
		//Item对象点击监听事件
		StuwithdrawLayout_list.setOnItemClickListener(this);
		// 给返回添加监听
		sw_return.setOnClickListener(new linener());
		// 给获取验证码添加监听
		sw_code.setOnClickListener(new linener());
		// 给提现按钮添加监听
		sw_confirm.setOnClickListener(new linener());
		//银行
		sw_bank.setOnClickListener(new linener());
		//上个界面传过来的总金额
		moneny = Double.parseDouble(getIntent().getStringExtra("flag"));
		Log.i("tag>>>>money", moneny + "");
	}

	// 发送短信验证码的方法
	public void myyzm() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moblie", sw_phone.getText().toString().trim());
        String smsurl=HttpUrl.GET_SMS_CODE_ONLY;
		DhNet net1 = new DhNet(smsurl);
		// The server message is shown either way, but the countdown starts only on code "200", so
		// after a failed send the label stays "获取验证码" and the user can ask again at once.
		net1.addParams(map).doPost(new NetTask(StudentwithdrawActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				//验证码
				usermodel = response.model(UserModel.class);
				Toast.makeText(StudentwithdrawActivity.this, usermodel.message, Toast.LENGTH_SHORT).show();
				if (usermodel.code.equals("200")) {
					startCountdown();
				}

			}
		});
	}

	// 销毁的方法
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops the task from posting to handler after the screen is gone,
		// and dismissing the dialog releases its window.
		super.onDestroy();
		if (null != mydialog) {
			mydialog.dismiss();
		}
		if (null != timer) {
			timer.cancel();
		}

	}

	// 判断用户输入的数据是否合法的方法
	public Boolean jiancha() {
		// Checks name, card, bank, amount and phone in that order and stops at the first failure,
		// showing its toast. The amount must be at most moneny: with a balance of 100.0, "100"
		// passes and "150" fails with the insufficient-balance toast. Text that isn't numeric
		// makes parseDouble throw. The SMS code isn't checked here; the confirm click requires it
		// first.
		Boolean valid = false;
		// 判断收款人姓名是否为空
		if (sw_payeename.getText().toString().trim() == null || sw_payeename.getText().toString().trim().equals("")) {
			valid = false;
			Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_LONG).show();
		} else {
			// 判断卡号是否为空
			if (sw_cardnumber.getText().toString().trim() == null
					|| sw_cardnumber.getText().toString().trim().equals("")) {
				valid = false;
				Toast.makeText(getApplicationContext(), "请输入卡号", Toast.LENGTH_LONG).show();
			} else {
				// 判断银行是否为空
				if (sw_bank.getText().toString().equals("银行")) {
					valid = false;
					Toast.makeText(getApplicationContext(), "请选择银行", Toast.LENGTH_LONG).show();
				} else {
					// 判断提现金额是否为空
					if (sw_money.getText().toString().trim() == null
							|| sw_money.getText().toString().trim().equals("")) {
						valid = false;
						Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_LONG).show();
					} else {
						if (Double.parseDouble(sw_money.getText().toString().trim()) <= moneny) {
							// 判断手机号是否合法
							if (CheckInformation.isMobileNO(sw_phone.getText().toString().trim())) {
								valid = true;
							} else {
								valid = false;
								Toast.makeText(getApplicationContext(), "请正确输入手机号", Toast.LENGTH_LONG).show();
							}
						} else {
							valid = false;
							Toast.makeText(getApplicationContext(), "你当前总金额为" + moneny + ",提现金额不足!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		return valid;
	}

	// 获取提现信息的上传,返回doInUI 方法里
	public void entryWithdraw() {
		// Sends the stored user id together with the form fields and the SMS code. The server's
		// "200" is the only success case.
		String url = HttpUrl.ADD_WITHDRAW_MONEY_DATA;
		Map<String, Object> map = new HashMap<String, Object>();
		// 员工id
		map.put("user_id", SharedPreferencesUtil.getString(Key_Values.UID));
		// 收款人姓名
		map.put("realname", sw_payeename.getText().toString().trim());
		// 卡号
		map.put("card_id", sw_cardnumber.getText().toString().trim());
		// 银行
		map.put("bank_name", sw_bank.getText().toString());
		// 提现金额
		map.put("assets", sw_money.getText().toString().trim());
		// 手机号
		map.put("mobile", sw_phone.getText().toString().trim());
		// 验证码
		map.put("sms_code", sw_inputcode.getText().toString().trim());
		DhNet net1 = new DhNet(url);
		net1.addParams(map).doPost(new NetTask(StudentwithdrawActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent p = response.model(Parent.class);
				// 上传提现信息成功
				if (p.code.equals("200")) {
					// 记录用户提现的金额
					jianqu = Double.parseDouble(sw_money.getText().toString().trim());
					Toast.makeText(StudentwithdrawActivity.this, p.message, Toast.LENGTH_SHORT).show();
					// With isNone no longer "1", later confirm clicks skip the password dialog.
					SharedPreferencesUtil.putString(Key_Values.isNone, "2");
					flag = false;
				} else {
					Toast.makeText(StudentwithdrawActivity.this, p.message, Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	// 实现倒计时的方法
	public void startCountdown() {
		// The task first runs at once and then every 1000 ms. Each tick with time > 0 posts
		// message 0 and then decrements, so the label shows 60, 59, … down to 1. On the tick where
		// time is 0, the task posts message 1 and cancels the timer and itself, and the label
		// returns to "获取验证码".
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
					time = 60;
				}
				time--;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	// 获取所有的银行
	public void bankClassfy() {
		// Takes no parameters. On "200" the list gets a fresh adapter and its overlay layout
		// becomes visible; choosing a bank in onItemClick hides it again.
		String url = HttpUrl.SELECT_BANK_LIST;
		DhNet net1 = new DhNet(url);
		net1.doPost(new NetTask(StudentwithdrawActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
			   // 获取数据
				BankModel bankmodel = response.model(BankModel.class);
				data = bankmodel.data;
				if (bankmodel.code.equals("200")) {
					StuwithdrawLayout_list.setAdapter(new BankModelAdapter(StudentwithdrawActivity.this, data));
					ll_StuWithdrawLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// listview点击的监听事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ll_StuWithdrawLayout.setVisibility(View.GONE);
		sw_bank.setText(data.get(position).bank_name);
	}

	// 点击立即提现弹出得dialog 的点击事件
	public void dulimima(EditText et) {
		// Sends the password typed in the dialog, keyed by uid. On "200" the dialog closes and
		// isNone becomes "2", so the next confirm click goes through jiancha and entryWithdraw.
		// The server message is shown whether or not the call succeeds.
		Map<String, Object> maps = new HashMap<String, Object>();
		String url = HttpUrl.UPDATE_TRADING_PWD_STUDENT;
		// 学员id
		maps.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		// 个人独立密码
		maps.put("trading_pwd", et.getText().toString().trim());
		DhNet net1 = new DhNet(url);
		net1.addParams(maps).doPost(new NetTask(StudentwithdrawActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent p = response.model(Parent.class);
				if (p.code.equals("200")) {
					mydialog.dismiss();
					SharedPreferencesUtil.putString(Key_Values.isNone, "2");
				}
				Toast.makeText(StudentwithdrawActivity.this, p.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 点击系统返回键触发的事件
	@Override
	public void onBackPressed() {
		// The remaining balance goes back as a string under the same "flag" key that came in, so
		// the caller can parse it the same way. A balance of 100.0 with 30 withdrawn returns
		// "70.0".
		mMoney = (moneny - jianqu);
		Intent intent = new Intent();
		intent.putExtra("flag", String.valueOf(mMoney));
		setResult(RESULT_OK, intent);
		StudentwithdrawActivity.this.finish();
		this.overridePendingTransition(R.anim.activity_in_from_left,R.anim.activity_out_to_right);
	}

	// 点击事件的监听内部类
	class linener implements View.OnClickListener {
		// 跳转的工具类
		ActivityJump myjump = new ActivityJump();

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sw_return: {
				mMoney = (moneny - jianqu);
				Intent intent = new Intent();
				intent.putExtra("flag", String.valueOf(mMoney));
				setResult(RESULT_OK, intent);
				StudentwithdrawActivity.this.finish();
				StudentwithdrawActivity.this.overridePendingTransition(R.anim.activity_in_from_left,R.anim.activity_out_to_right);
				break;
			}
			// 提现
			case R.id.sw_confirm:
				// flag turns false only after a successful entryWithdraw and nothing here resets
				// it, so each screen instance submits at most once.
				if (!flag) {
					Toast.makeText(StudentwithdrawActivity.this, "请勿重复操作", Toast.LENGTH_SHORT).show();
				} else {
					// 判断用户是否设置独立的提现密码，如果为空，则设置,如果不为空，则现在设置为1.
					if (sw_inputcode.getText().toString().trim().equals("") || sw_inputcode.getText().toString().trim() == null) {
						Toast.makeText(StudentwithdrawActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					} else {
						if (SharedPreferencesUtil.getString(Key_Values.isNone).equals("1")) {
							// 弹出设置独立提现密码的对话框
							View view_dialog = LayoutInflater.from(StudentwithdrawActivity.this)
									.inflate(R.layout.withdraw_pwd, null);
							mydialog = new AlertDialog.Builder(StudentwithdrawActivity.this)
									.setView(view_dialog).setPositiveButton("", null).show();
							withdraw_pwddialog = (EditText) view_dialog.findViewById(R.id.withdraw_pwddialog);
							wp_cancel = (TextView) view_dialog.findViewById(R.id.wp_cancel);
							wp_countersign = (TextView) view_dialog.findViewById(R.id.wp_countersign);
							wp_textview1 = (TextView) view_dialog.findViewById(R.id.wp_textview1);
							wp_textview1.setText("请设置您的提现独立密码");
							//取消按钮关闭对话框
							wp_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mydialog.dismiss();
								}
							});
							//确定第二个按钮触发的事件
							wp_countersign.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//调用设置密码的方法，把密码提交到后台
									dulimima(withdraw_pwddialog);
								}
							});
						} else {
                             //检查输入是否合法
							if (jiancha()) {
								//表示输入框里的数据，符合要求，则向后台传值。
								entryWithdraw();
							}
						}
					}
				}
				break;
			// 选择银行信息
			case R.id.sw_bank:
				bankClassfy();
				break;
				//获取验证码
			case R.id.sw_code:
				//如果输入的手机号码有误，则弹出，否则，向后台发送手机号码，获取短信验证码
				if ("获取验证码".equals(sw_code.getText().toString())) {
					if (CheckInformation.isMobileNO(sw_phone.getText().toString()))
						myyzm();
					else {
						Toast.makeText(StudentwithdrawActivity.this, "电话号码不符合格式", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(StudentwithdrawActivity.this, "请耐心等待一分钟", Toast.LENGTH_LONG).show();
				}
				break;
			}

		}
	}

	// 返回时传回的剩余金额
	private double mMoney = 0.0;
}
