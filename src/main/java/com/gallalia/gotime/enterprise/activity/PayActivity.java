/*
 * Top-up screen. The entered amount goes to PayTask on a worker thread, and the result string is
 * passed to a main-thread handler. Only a result containing resultStatus={9000} leads to the
 * top-up being recorded through SubmitTask.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyToast;


/**
 * 充值：输入金额，支付宝支付成功后添加充值记录
 */
public class PayActivity extends Activity implements View.OnClickListener {

	private EditText edit_wage;
	/**
	 * The amount is kept from the click, so addRecord posts the same value that was sent to
	 * payment.
	 */
	private String money;

	// 支付结果（支付在子线程中进行）
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other result string shows the failure toast, and no record is added.
			if (((String) msg.obj).contains("resultStatus={9000}")) {
				addRecord();
			} else {
				MyToast.showToastShort(PayActivity.this, "支付失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		((TextView) findViewById(R.id.tv_title)).setText("充值");
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		edit_wage = (EditText) findViewById(R.id.edit_wage);
		findViewById(R.id.pay_go).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(this);
			break;
		case R.id.pay_go:
			money = edit_wage.getText().toString().trim();
			// Only emptiness is checked here; otherwise the trimmed text is sent as typed.
			if (money.equals("")) {
				MyToast.showToastShort(this, "请输入充值金额");
				break;
			}
			// PayTask.pay blocks until payment ends, so it runs off the main thread, and the
			// handler brings the result back to the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The order string holds only subject and total_fee; for example, an amount of
					// 50 gives subject=充值&total_fee=50.
					String result = new PayTask(PayActivity.this).pay("subject=充值&total_fee=" + money, true);
					handler.sendMessage(handler.obtainMessage(0, result));
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加充值记录（余额增加）
	 */
	private void addRecord() {
		SubmitTask.post(this, HttpUrl.ADD_CHONG_ZHI, "money", money);
	}
}
