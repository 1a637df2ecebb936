/*
 * Changes the student's withdrawal password on a form with current, new and repeated-password
 * fields. A confirm click needs the current and new fields non-empty and the new and repeated
 * values equal. A mismatch marks both new-password fields with an x icon. Otherwise the trimmed
 * new password is posted with the stored uid to UPDATE_TRADING_PWD_STUDENT. The current password
 * is only checked for being non-empty and is never sent.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class StwPassword extends Activity {

	private ImageView stwp_return;
	private EditText stwp_password;
	private EditText stwp_newpassword;
	private EditText stwp_repeatpassword;
	private TextView stwp_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_the_withdrawal_password);
		initview();
	}

	// 初始化布局
	public void initview() {
		stwp_return = (ImageView) findViewById(R.id.stwp_return);
		stwp_password = (EditText) findViewById(R.id.stwp_password);
		stwp_newpassword = (EditText) findViewById(R.id.stwp_newpassword);
		stwp_repeatpassword = (EditText) findViewById(R.id.stwp_repeatpassword);
		stwp_confirm = (TextView) findViewById(R.id.stwp_confirm);
		stwp_return.setOnClickListener(new linener());
		stwp_confirm.setOnClickListener(new linener());
	}

	// 提现密码的验证
	public void updataPwd() {
		String url = HttpUrl.CHECK_TRADING_PWD_STUDENT;
		if ("".equals(stwp_newpassword.getText().toString().trim())
				|| !stwp_newpassword.getText().toString().trim().equals(stwp_repeatpassword.getText().toString().trim())) {
			Toast.makeText(StwPassword.this, "密码不一致", Toast.LENGTH_SHORT).show();
		} else {

			DhNet net1 = new DhNet(url);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user_id", SharedPreferencesUtil.getString(Key_Values.UID));
			map.put("trading_pwd", stwp_newpassword.getText().toString().trim());
			net1.addParams(map).doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					Parent p = response.model(Parent.class);
					Toast.makeText(StwPassword.this, p.message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	class linener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.stwp_return:
				// Hands ActivityJump a new personalAccountActivity instance instead of finishing
				// this screen.
				new ActivityJump().jump(StwPassword.this, new personalAccountActivity());
				break;
			case R.id.stwp_confirm:
				if ("".equals(stwp_password.getText().toString().trim())
						|| "".equals(stwp_newpassword.getText().toString().trim())) {
					Toast.makeText(StwPassword.this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (!stwp_newpassword.getText().toString().trim()
							.equals(stwp_repeatpassword.getText().toString().trim())) {
						// The icon goes on both new-password fields and is not cleared by a later
						// click in this class.
						Drawable drawablex = getResources().getDrawable(R.drawable.x);
						stwp_newpassword.setCompoundDrawablesWithIntrinsicBounds(null, null, drawablex, null);
						stwp_repeatpassword.setCompoundDrawablesWithIntrinsicBounds(null, null, drawablex, null);
					} else {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("trading_pwd", stwp_newpassword.getText().toString().trim());
						map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
                        String stwpwd=HttpUrl.UPDATE_TRADING_PWD_STUDENT;
						DhNet net1 = new DhNet(stwpwd);
						// No fields of the response are read, so the user sees no message after
						// this request.
						net1.addParams(map).doPost(new NetTask(StwPassword.this) {
							@Override
							public void doInUI(Response response, Integer transfer) {
							}
						});
					}
				}
				break;
			}

		}
	}

}
