/*
 * Collects the first page of a student résumé and hands it to the second page. On creation it
 * binds the inputs, then posts the stored UID to the account-message URL. When the reply's code is
 * "200", the inputs are prefilled from the first returned record and a Myslef is built from it.
 * Tapping the next-step view validates the inputs and starts Ptr2Activity with the page-one values
 * as string extras. It also adds the Myslef under "myself" if the load has already finished; the
 * back image hands off to ActivityJump instead.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.AccountModel;
import com.gallalia.gotime.model.Myslef;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CheckInformation;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 完善简历第一页
 */
public class Ptr1Activity extends Activity{
	/**
	 * Each input is prefilled by load_MainMessage and read again by putptr, so edits the user
	 * makes win over the loaded values.
	 */
	private EditText ptr1_address,// 地址
			ptr1_schoolname,// 学校
			ptr1_major,// 专业
			ptr1_phone,// 电话
			ptr1_qq, ptr1_weixin,// 微信
			ptr1_referral,// 自我推荐
			ptr1_workexperience;// 工作经验
	private TextView ptr_complete;
	private ImageView ptr_image;
	/**
	 * Stays null until a successful account reply arrives; putptr checks it, so a tap on next
	 * before that sends no "myself" extra.
	 */
	Myslef myslef;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectyourresume);
		// Views must be bound before the request starts, because its callback writes into these
		// fields.
		initview();
		load_MainMessage();
	}

	public void initview() {
		ptr_image = (ImageView) findViewById(R.id.ptr_image);// 返回主页面
		ptr_complete = (TextView) findViewById(R.id.ptr_complete);// 下一步
		ptr1_address = (EditText) findViewById(R.id.ptr1_address);// 地址
		ptr1_schoolname = (EditText) findViewById(R.id.ptr1_schoolname);// 学校名称
		ptr1_major = (EditText) findViewById(R.id.ptr1_major);// 专业
		ptr1_phone = (EditText) findViewById(R.id.ptr1_phone);// 联系方式
		ptr1_qq = (EditText) findViewById(R.id.ptr1_qq);// QQ
		ptr1_weixin = (EditText) findViewById(R.id.ptr1_weixin);// 微信
		ptr1_referral = (EditText) findViewById(R.id.ptr1_referral);// 自我推荐
		ptr1_workexperience = (EditText) findViewById(R.id.ptr1_workexperience);// 工作经验
		ptr_image.setOnClickListener(new linener());
		ptr_complete.setOnClickListener(new linener());
	}

	/**
	 * Checks run in the order address, school, phone, and the first failure shows a toast and
	 * returns before anything is started, so only one message appears per tap. Address and school
	 * must be non-empty after trimming, and the phone must pass CheckInformation.isMobileNO.
	 * Major, QQ, WeChat, self-recommendation and work experience are passed unchecked, possibly as
	 * empty strings. The extra keys, including the spelling "adress", are the ones Ptr2Activity
	 * reads.
	 */
	public void putptr() {
		Intent intent = new Intent();
		intent.setClass(Ptr1Activity.this, Ptr2Activity.class);
		if (!ptr1_address.getText().toString().trim().isEmpty()) {
			intent.putExtra("adress", ptr1_address.getText().toString().trim());
		} else {
			Toast.makeText(getApplicationContext(), "地址不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!ptr1_schoolname.getText().toString().trim().isEmpty()) {
			intent.putExtra("school", ptr1_schoolname.getText().toString()
					.trim());
		} else {
			Toast.makeText(getApplicationContext(), "学校不能为空", Toast.LENGTH_LONG).show();
			return;
		}
			intent.putExtra("professional", ptr1_major.getText().toString().trim());// 传输专业
		if (CheckInformation.isMobileNO(ptr1_phone.getText().toString().trim())) {// 判断电话格式
			intent.putExtra("telphone", ptr1_phone.getText().toString().trim());// 传输手机号
		} else {
			Toast.makeText(getApplicationContext(), "请正确输入手机号码", Toast.LENGTH_LONG).show();
			return;
		}

		intent.putExtra("qq", ptr1_qq.getText().toString().trim());// qq
		intent.putExtra("wechat", ptr1_weixin.getText().toString().trim());// 微信号
		intent.putExtra("self_desc", ptr1_referral.getText().toString().trim());// 自我推荐
		intent.putExtra("work_experience", ptr1_workexperience.getText()
				.toString().trim());// 工作经验

		if (myslef != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("myself", myslef);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	class linener implements View.OnClickListener {
		ActivityJump myjump = new ActivityJump();
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ptr_image://返回个人中心
				myjump.thinjump(Ptr1Activity.this, new StudentMainActivity());
				break;
			case R.id.ptr_complete://下一步
				putptr();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts only the UID read from SharedPreferences. A reply with any code other than "200"
	 * leaves the inputs empty and myslef null. On "200" only the first element of data is used,
	 * both for the eight inputs and for the Myslef. The Myslef also keeps values page one does not
	 * show, such as name, ID card, birthday and free time, for page two to display.
	 */
	public void load_MainMessage() {
		String acountMessageUrl =HttpUrl.ACCOUNTMESSAGE;
		DhNet net = new DhNet(acountMessageUrl);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid",SharedPreferencesUtil.getString(Key_Values.UID));
		net.addParams(map).doPost(new NetTask(Ptr1Activity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				AccountModel am = response.model(AccountModel.class);
						if (am.code.equals("200")) {
							ptr1_address.setText(am.data.get(0).address);// 地址
							ptr1_schoolname.setText(am.data.get(0).school);// 学校名称
							ptr1_major.setText(am.data.get(0).professional);// 专业
							ptr1_phone.setText(am.data.get(0).telphone);// 手机号码
							ptr1_qq.setText(am.data.get(0).qq);// QQ
							ptr1_weixin.setText(am.data.get(0).wechat);// 微信号
							ptr1_referral.setText(am.data.get(0).self_desc);// 自我推荐
							ptr1_workexperience.setText(am.data.get(0).work_experience);// 工作经验
							// 把data中所有信息赋值给自定义的Myslef变量
							AccountModel.accountMessage ame = am.data.get(0);
							myslef = new Myslef(ame.uid, ame.head_img_url,
									ame.name, ame.idcard, ame.sex, ame.age,
									ame.height, ame.address, ame.professional,
									ame.school, ame.fav_job_class,
									ame.self_desc, ame.work_experience,
									ame.telphone, ame.qq, ame.email, ame.wechat,
									ame.free_time, ame.birthday);
						}
			}

				});
	}
}
