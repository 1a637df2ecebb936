/*
 * Lets the user pick a payout method and carries a flag string through the chain of screens.
 * onCreate keeps the incoming "flag" extra. Each choice opens its own screen with that flag under
 * request code 1011 or 1012, and onActivityResult replaces flag with the value the child returns
 * on RESULT_OK. Leaving by the back arrow or the back key returns the current flag to the caller
 * as RESULT_OK, so the caller sees any value a child screen updated.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallalia.gotime.R;

/**
 * 选择支付方式页面
 * 
 *
 */

public class PaymentActivity extends Activity implements View.OnClickListener{
	private ImageView iv_left;
	private TextView tv_title;
	private RadioButton cbPaymentZhiFu;
	private RadioButton cbPaymentYinLian;
	/**
	 * Null until an extra or a child result sets it; a null flag is still put into the returned
	 * intent.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle arg0){
		super.onCreate(arg0);
		Intent intent = getIntent();
		if(intent.getStringExtra("flag")!=null){
			flag = intent.getStringExtra("flag");
		}
		
		setContentView(R.layout.payment);
		initview();
	}
	public void initview(){
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付方式");
		cbPaymentZhiFu = (RadioButton)findViewById(R.id.cbPaymentZhiFu);
		cbPaymentZhiFu.setOnClickListener(this);
		
		cbPaymentYinLian = (RadioButton)findViewById(R.id.cbPaymentYinLian);
		cbPaymentYinLian.setOnClickListener(this);
			
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_left:
			Intent intent = new Intent();
			intent.putExtra("flag", flag);
			setResult(RESULT_OK,intent);
			finish();
			// overridePendingTransition comes after finish() so that the left-in, right-out
			// animation plays for this closing screen.
			overridePendingTransition(R.anim.activity_in_from_left,R.anim.activity_out_to_right);
			break;
		case R.id.cbPaymentZhiFu:
			Intent intentc = new Intent(PaymentActivity.this,WithdrawZhiFuBao.class);
			intentc.putExtra("flag", flag);
			// 1011 and 1012 tell onActivityResult which child screen is replying.
			startActivityForResult(intentc, 1011);
			overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
			break;
		case R.id.cbPaymentYinLian:
			Intent intentc2 = new Intent(PaymentActivity.this,StudentwithdrawActivity.class);
			intentc2.putExtra("flag", flag);
			startActivityForResult(intentc2, 1012);
			overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
			break;

		default:
			break;
		}
	}
	/**
	 * 监听手机的返回键事件
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		System.out.println("personalaccount_property.getText()>>>"+flag);
		setResult(RESULT_OK,intent);
		finish();
		overridePendingTransition(R.anim.activity_in_from_left,R.anim.activity_out_to_right);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1011 && resultCode == RESULT_OK){
			// getExtras() is read without a null check, so any child that returns RESULT_OK must
			// send back an intent carrying extras.
			flag = data.getExtras().getString("flag");
		}
		if(requestCode == 1012 && resultCode == RESULT_OK){
			flag = data.getExtras().getString("flag");
		}
	}
}
