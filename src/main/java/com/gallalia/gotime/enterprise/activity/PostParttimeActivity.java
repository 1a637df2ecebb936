/*
 * Collects a part-time job post and submits it. Job types and districts are each fetched once when
 * the screen opens and kept as arrays. Until a fetch succeeds, opening that list shows a network
 * error toast. Type, wage unit and district are chosen from dialogs that write the picked name
 * into their TextView, and the district id is kept separately. The end date comes back from
 * ChoiceEndTimeActivity. post checks the required fields and the phone number, sends everything,
 * and closes the screen on a 200 reply.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.AreaList;
import com.gallalia.gotime.model.JobKindModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CheckInformation;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyToast;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 发布兼职：工作类型来自 select_job_class，工作区域是成都市(1394)的下级区域，截止时间由 ChoiceEndTimeActivity 选择
 */
public class PostParttimeActivity extends Activity implements View.OnClickListener {
	/**
	 * Wage units offered in the dialog. The chosen text itself is sent as salary_jiesuan_type.
	 */
	private static final String[] WAGE_TYPES = { "元/天", "元/小时", "元/次", "元/月" };

	private TextView etTitle, tvType, tvTime, etNumber, etWage, tvWageType, etProfile, tvArea, etAddress,
			etContact, etTel, etEmail;
	private CheckBox cbMsg, cbTel;
	/**
	 * Null until the matching request succeeds; choose treats null as a network failure.
	 */
	private String[] typeNames, areaNames;
	/**
	 * Runs parallel to areaNames: areaIds[i] is the id of areaNames[i].
	 */
	private int[] areaIds;
	/**
	 * 0 until a district is picked in the dialog.
	 */
	private int areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parttimepost);
		initView();
		getTypes();
		getAreas();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		etTitle = (TextView) findViewById(R.id.edit_parttime_title);
		tvType = (TextView) findViewById(R.id.tv_choice_type);
		tvTime = (TextView) findViewById(R.id.edit_time);
		etNumber = (TextView) findViewById(R.id.edit_people_number);
		etWage = (TextView) findViewById(R.id.edit_wage);
		tvWageType = (TextView) findViewById(R.id.tv_choice);
		etProfile = (TextView) findViewById(R.id.edit_profile);
		tvArea = (TextView) findViewById(R.id.tv_three_city);
		etAddress = (TextView) findViewById(R.id.edit_detail_address);
		etContact = (TextView) findViewById(R.id.edit_contact);
		etTel = (TextView) findViewById(R.id.edit_contacts_tel);
		etEmail = (TextView) findViewById(R.id.edit_contacts_email);
		cbMsg = (CheckBox) findViewById(R.id.check_msg);
		cbTel = (CheckBox) findViewById(R.id.check_tel);
		tvType.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		tvWageType.setOnClickListener(this);
		tvArea.setOnClickListener(this);
	}

	// 获取工作类型
	private void getTypes() {
		new DhNet(HttpUrl.GET_WORK_TYPE).doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JobKindModel model = response.model(JobKindModel.class);
				// Keeps only the names, in server order. The chosen name's text itself is later
				// sent as job_class.
				typeNames = new String[model.data.size()];
				for (int i = 0; i < typeNames.length; i++) {
					typeNames[i] = model.data.get(i).name;
				}
			}
		});
	}

	// 获取工作区域（成都市的区县）
	private void getAreas() {
		DhNet dhNet = new DhNet(HttpUrl.GET_CITY_TYPE);
		dhNet.addParam("keyid", 1394);
		dhNet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				AreaList model = response.model(AreaList.class);
				areaNames = new String[model.getData().size()];
				areaIds = new int[areaNames.length];
				// Names and ids are copied at the same index, so a dialog position maps straight
				// to its id.
				for (int i = 0; i < areaNames.length; i++) {
					areaNames[i] = model.getData().get(i).getName();
					areaIds[i] = model.getData().get(i).getId();
				}
			}
		});
	}

	/**
	 * Shows names in a single-choice list dialog and writes the pick into tv. Only for tvArea is
	 * the matching id stored; for example, picking the third district sets areaId to areaIds[2].
	 */
	private void choose(final TextView tv, final String[] names) {
		if (names == null) {
			MyToast.showToastShort(this, "网络异常");
			return;
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(names[which]);
				if (tv == tvArea)
					areaId = areaIds[which];
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivityJump.exitActivityAnimation(this);
			break;
		case R.id.tv_choice_type:
			choose(tvType, typeNames);
			break;
		case R.id.tv_choice:
			choose(tvWageType, WAGE_TYPES);
			break;
		case R.id.tv_three_city:
			choose(tvArea, areaNames);
			break;
		case R.id.edit_time:
			// Request code 1 ties this launch to the date handling in onActivityResult.
			startActivityForResult(new Intent(this, ChoiceEndTimeActivity.class), 1);
			ActivityJump.startActivityAnimation(this);
			break;
		case R.id.tv_right:
			post();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked date arrives in the date extra and is shown as it is. A cancelled pick leaves
		// the old text.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tvTime.setText(data.getStringExtra("date"));
		}
	}

	// 发布兼职：必填项为空时提示该项
	private void post() {
		// Fields are checked in this order, and the first empty one shows its own hint as the
		// toast, so the hints also serve as error messages. Email is not in the list.
		TextView[] required = { etTitle, tvType, tvTime, etNumber, etWage, etProfile, tvArea, etAddress, etContact,
				etTel };
		for (TextView tv : required) {
			if (tv.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(), tv.getHint(), Toast.LENGTH_LONG).show();
				return;
			}
		}
		// The phone number must also pass CheckInformation.isMobileNO once it is known to be
		// non-empty.
		if (!CheckInformation.isMobileNO(etTel.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请正确输入手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		DhNet dhNet = new DhNet(HttpUrl.POST_PARTTIME);
		dhNet.addParam("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		dhNet.addParam("name", etTitle.getText().toString().trim());
		dhNet.addParam("job_class", tvType.getText().toString());
		dhNet.addParam("salary", etWage.getText().toString().trim());
		dhNet.addParam("salary_jiesuan_type", tvWageType.getText().toString());
		dhNet.addParam("number", etNumber.getText().toString().trim());
		dhNet.addParam("job_end_date", tvTime.getText().toString());
		dhNet.addParam("description", etProfile.getText().toString().trim());
		// The district is sent as its numeric id, not as the displayed name.
		dhNet.addParam("three_cityid", areaId);
		dhNet.addParam("details_address", etAddress.getText().toString().trim());
		dhNet.addParam("linkman", etContact.getText().toString().trim());
		dhNet.addParam("linkman_tel", etTel.getText().toString().trim());
		dhNet.addParam("linkman_email", etEmail.getText().toString().trim());
		// Each checkbox is sent as 1 when checked and 0 when not.
		dhNet.addParam("baoming_type_sms", cbMsg.isChecked() ? 1 : 0);
		dhNet.addParam("baoming_type_tel", cbTel.isChecked() ? 1 : 0);
		dhNet.doPostInDialog("提交中...", new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				Parent parent = response.model(Parent.class);
				MyToast.showToastShort(PostParttimeActivity.this, parent.message);
				if (parent.code.equals("200")) {
					// The screen closes only on 200. Any other code keeps the form open after
					// showing the server message.
					ActivityJump.exitActivityAnimation(PostParttimeActivity.this);
				}
			}

			// A failed request shows a generic network message and leaves the form as it is.
			@Override
			public void onErray(Response response) {
				MyToast.showToastShort(PostParttimeActivity.this, "网络异常");
			}
		});
	}

	@Override
	public void onBackPressed() {
		ActivityJump.exitActivityAnimation(this);
	}
}
