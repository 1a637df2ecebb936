/*
 * Edits the company profile text. On open, the current text is fetched into the EditText, and a
 * TextWatcher shows the length as n/500. Confirm posts the trimmed text through SubmitTask under
 * the key jianjie. Text that is empty or only whitespace is rejected with a toast, and no request
 * is sent.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 资料完善：企业简介（学生在兼职详情里看到）
 */
public class DataPerfectActivity extends Activity implements View.OnClickListener {

	private EditText text;
	private TextView num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_perfect);
		((TextView) findViewById(R.id.tv_title)).setText("资料完善");
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("确认");
		tv_right.setOnClickListener(this);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		num = (TextView) findViewById(R.id.num);
		text = (EditText) findViewById(R.id.text);
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over 500, for example 120/500. The watcher only
				// displays the count and does not stop longer text.
				num.setText(s.length() + "/500");
			}
		});
		// The fetch runs after the watcher is attached, so filling in the fetched text also
		// updates the counter.
		getData();
	}

	// 获取企业简介
	private void getData() {
		DhNet net = new DhNet(HttpUrl.SELECT_COMPANY_JIANJIE);
		net.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		net.doPostInDialog("加载中...", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				SelectCompanyJobStu_Model model = response.model(SelectCompanyJobStu_Model.class);
				// Only the first data entry is used. A non-200 reply leaves the field empty and
				// shows no message.
				if (model.code.equals("200"))
					text.setText(model.data.get(0).com_jianjie);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(this);
			break;
		case R.id.tv_right:
			// Because the text is trimmed first, input made only of spaces counts as empty.
			if (text.getText().toString().trim().equals("")) {
				MyToast.showToastShort(this, "企业简介不能为空");
			} else {
				save();
			}
			break;
		default:
			break;
		}
	}

	// 更新企业简介
	private void save() {
		// SubmitTask.post gets this activity, the update URL and one jianjie parameter holding the
		// trimmed text.
		SubmitTask.post(this, HttpUrl.UPDATE_COMPANY_JIANJIE, "jianjie", text.getText().toString().trim());
	}
}
