/*
 * Loads the trust-money breakdown for one hire and fills four text fields from it. The id, uid and
 * job_id int extras are posted to SELECT_ZIJIN_TUOGUAN behind a loading dialog, and a missing
 * extra is sent as 0. On code "200" the first data entry supplies the work time, total wage,
 * deposit and remaining amount. Any other code shows the server message instead. The back key and
 * the top-left icon both close the page with the exit animation.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.TrustMoney;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.MyToast;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 资金托管：一次录用的工作时长、工资和托管的分配（id、uid、job_id 来自推送）
 */
public class TrustMoneyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trust_money);
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.exitActivityAnimation(TrustMoneyActivity.this);
			}
		});
		DhNet dhNet = new DhNet(HttpUrl.SELECT_ZIJIN_TUOGUAN);
		dhNet.addParam("id", getIntent().getIntExtra("id", 0));
		dhNet.addParam("uid", getIntent().getIntExtra("uid", 0));
		dhNet.addParam("job_id", getIntent().getIntExtra("job_id", 0));
		dhNet.doPostInDialog("加载中...", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				TrustMoney money = response.model(TrustMoney.class);
				if (money.code.equals("200")) {
					// Only the first entry is shown, even if the list holds more.
					TrustMoney.TrustMoneyInfo info = money.data.get(0);
					((TextView) findViewById(R.id.tv_work_time)).setText("工作时长：" + info.work_time);
					((TextView) findViewById(R.id.tv_work_money)).setText("工资总额：¥" + info.wage);
					((TextView) findViewById(R.id.tv_trust_money_1)).setText("保证金(18%)：¥" + info.deposit);
					((TextView) findViewById(R.id.tv_trust_money_2)).setText("其余托管：¥" + info.rest);
				} else {
					MyToast.showToastShort(TrustMoneyActivity.this, money.message);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Uses the same exit animation as the top-left icon rather than the default back
		// behaviour.
		ActivityJump.exitActivityAnimation(this);
	}
}
