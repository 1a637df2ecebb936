/*
 * Shows the member grade page with a title and a visible back arrow, which closes the screen with
 * a slide-out transition.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;

/*
 * class:会员等级
 */
public class VIP_Grade extends Activity implements View.OnClickListener {
	private TextView tv_title,tv_Right;
	private ImageView iv_left;
	private WebView wv_VipGradeContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_garad);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("会员等级");
		tv_Right=(TextView) findViewById(R.id.tv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		wv_VipGradeContext=(WebView) findViewById(R.id.wv_VipGradeContext);
	}

	@Override
	public void onClick(View cv) {
		switch (cv.getId()) {
		case R.id.iv_left:
			VIP_Grade.this.finish();
			// The transition is applied after finish() so the closing screen slides out to the
			// right while the previous one slides in from the left.
			overridePendingTransition(R.anim.activity_in_from_left,R.anim.activity_out_to_right);
			break;
		}
	}
}
