/*
 * Shows the user's account: avatar, phone and balance, loaded from a student or company endpoint,
 * plus recent income for the student view. A "flag" extra in the launching intent marks the
 * non-student view: it hides the show_me section and skips the income request, and the value
 * "company" switches data() to the company endpoint. The withdraw button opens PaymentActivity
 * with the displayed balance. When that screen returns with request code 1 and RESULT_OK, the
 * balance text is replaced by the value it sends back. The lookover button passes the same
 * displayed balance to PersonalAccountActivity2.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.PersonAccountModel;
import com.gallalia.gotime.model.ZNewModel;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.GradeSuanFa;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class personalAccountActivity extends Activity {
	private ImageView personalaccount_head;
	private TextView personal_withdraw;// 提现按钮
	private ImageView personalaccount_return;// 返回按钮
	private TextView personalaccount_recharge;
	private TextView personalaccount_phone;// 用户手机
	private TextView personalaccount_property;// 账户资金
	private TextView personalaccount_lately;// 最近结算
	private TextView personalaccount_days;// 参加天数

	private ImageView personalaccount_btn;
	private TextView textView1;
	private TextView pa_vip;
	private RelativeLayout show_me;
	private TextView pa_lookover;
	private LinearLayout person_grade;

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_account);
		show_me=(RelativeLayout)findViewById(R.id.show_me);
		Intent intent = getIntent();
		initview();
		// A present "flag" extra selects the company-style view; without it the income section is
		// shown and filled by select_new_income().
		if (intent.getStringExtra("flag")!=null) {
			flag = intent.getStringExtra("flag");
			show_me.setVisibility(View.GONE);
		}else {
			show_me.setVisibility(View.VISIBLE);
			select_new_income();
		}
		data();
	}

	/**
	 * Null unless the launching intent carried "flag"; data() compares it with "company" to choose
	 * the endpoint.
	 */
	private String flag;

	public void initview() {
		personalaccount_return = (ImageView) findViewById(R.id.personalaccount_return);
		
		pa_vip=(TextView)findViewById(R.id.pa_vip);
		
		personal_withdraw = (TextView) findViewById(R.id.personal_withdraw);
		
		personalaccount_recharge = (TextView) findViewById(R.id.personalaccount_recharge);

		personalaccount_phone = (TextView) findViewById(R.id.personalaccount_phone);
		
		
		// 获取服务器资金情况
		personalaccount_property = (TextView) findViewById(R.id.personalaccount_property);
		// 获取最近结算
		personalaccount_lately = (TextView) findViewById(R.id.personalaccount_lately);
		pa_lookover=(TextView)findViewById(R.id.pa_lookover);
		pa_lookover.setOnClickListener(new linener());
		 person_grade=(LinearLayout)findViewById(R.id.person_grade);
		 person_grade.addView(new GradeSuanFa(this).canvasGrade(100)); //画画
		// 获取参加天数
		personalaccount_head = (ImageView) findViewById(R.id.personalaccount_head);
		personalaccount_days = (TextView) findViewById(R.id.personalaccount_days);
		textView1=(TextView) findViewById(R.id.textView1);
		textView1.setOnClickListener(new linener());
		
		personalaccount_return.setOnClickListener(new linener());
		personal_withdraw.setOnClickListener(new linener());
		
		tvTitle=(TextView)findViewById(R.id.textView2);
		// Only when MyApplication.type is 2 does the title change; otherwise the layout's own
		// title text stays.
		if(MyApplication.type==2){
			tvTitle.setText("申请提现");
		}
		
	}

	public PersonAccountModel pam;

	/**
	 * The request runs in a loading dialog, and the views are filled only on code 200 and only
	 * from the first element of data.
	 */
	public void data() {
			String url;
		if (flag != null && flag.equals("company")) {
			url = HttpUrl.select_account_company;
		}else{
			url = HttpUrl.SELECT_ACCOUNT_STUDNET;
		}		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", SharedPreferencesUtil.getString(Key_Values.UID));
		DhNet net = new DhNet(url);
		net.addParams(map).doPostInDialog("信息加载中...", new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				pam = response.model(PersonAccountModel.class);
				if (pam.code.equals("200")) {
					
					// The avatar URL is the HttpUrl.QJZ prefix joined to the relative path from
					// the server.
					ImageLoader.getInstance().displayImage(
							HttpUrl.QJZ+pam.data.get(0).head_img_url, personalaccount_head,
							MyApplication.getCircleOptions());
					
					personalaccount_phone.setText(pam.data.get(0).moblie);
					personalaccount_property.setText(pam.data.get(0).count_assets);
				}
			}
		});
	}

	/**
	 * A separate request that fills the recent settlement amount and the days worked, again only
	 * on code 200 and from the first record.
	 */
	public void select_new_income() {
		String url = HttpUrl.select_new_income;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", SharedPreferencesUtil.getString(Key_Values.UID));
		DhNet net = new DhNet(url);
		net.addParams(map).doPostInDialog("信息加载中...", new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				ZNewModel znm = response.model(ZNewModel.class);
				if (znm.code.equals("200")) {
					personalaccount_lately.setText(znm.data.get(0).salary_count);
					personalaccount_days.setText(znm.data.get(0).work_done_time);
				}
			}
		});
	}

	class linener implements View.OnClickListener {
		/**
		 * Used only for the textView1 jump to StwPassword.
		 */
		private ActivityJump myjump = new ActivityJump();
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.personalaccount_return:
				ActivityJump.exitActivityAnimation(personalAccountActivity.this);
				break;

			case R.id.textView1:
				myjump.thinjump(personalAccountActivity.this, new StwPassword());
				break;
			case R.id.pa_lookover:
				Intent intent=new Intent();
				// The displayed text is passed as is, without a new request, so it is whatever
				// data() or onActivityResult last wrote.
				intent.putExtra("assets", personalaccount_property.getText().toString());
				intent.setClass(personalAccountActivity.this, PersonalAccountActivity2.class);
				startActivity(intent);
				
				break;

			case R.id.personal_withdraw://申请提现
				// Empty balance text keeps count at 0.0 and leads to the toast; any other text
				// must parse as a double, or parseDouble throws NumberFormatException.
				Double count = 0.0;
				if (personalaccount_property.getText().toString().trim() != null
						&& !personalaccount_property.getText().toString()
								.trim().equals("")) {
					count = Double.parseDouble(personalaccount_property
							.getText().toString().trim());
				}
				// Only a positive balance opens PaymentActivity: "0.00" parses to 0.0 and shows
				// the no-funds toast instead.
				if (count > 0) {
					Intent intentc = new Intent(personalAccountActivity.this,
							PaymentActivity.class);
					intentc.putExtra("flag", personalaccount_property.getText().toString());
					System.out.println("personalaccount_property.getText()"+personalaccount_property.getText().toString());
					// Request code 1 is the one onActivityResult checks before taking the returned
					// balance.
					startActivityForResult(intentc, 1);
					overridePendingTransition(R.anim.activity_in_from_right,
							R.anim.activity_out_to_left);

				} else {
					Toast.makeText(getApplicationContext(), "现在没有可提现资金", Toast.LENGTH_LONG)
							.show();
				}
				break;

			}
		}
	}

	// 重写返回键
	@Override
	public void onBackPressed() {
		// The back key uses the same exit animation as the return button.
		ActivityJump.exitActivityAnimation(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("String flag>> onActivityResult");
		// Other request codes or a cancelled result leave the displayed balance unchanged; on
		// success the "flag" extra returned by PaymentActivity becomes the new balance text.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String flag = data.getExtras().getString("flag");
			personalaccount_property.setText(flag);

		}
	}

}
