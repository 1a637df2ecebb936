/*
 * Shows the second page of the résumé and submits the whole résumé. initview prefills the inputs
 * from the Myslef passed under "myself" and from page one's address and school extras, and may
 * load the avatar through ImageLoader. Tapping the job-class text opens a checkbox dialog whose
 * confirm button writes the joined choices back into that text. Tapping complete merges page one's
 * string extras with this page's inputs into one map. If no listed value is an empty string, it
 * posts the map to the résumé URL and toasts the server's message.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Myslef;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.ActivityJump;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/***
 * 完善简历第二页 上一页足迹 Ptr1Activity 控件ptr2_return
 *
 */
public class Ptr2Activity extends Activity {
	private ImageView ptr2_return;// 返回上一页
	private TextView ptr2_complete;// 完成
	private CircleImg ptr2_head;
	private EditText ptr2_freetime,// 空闲时间
			ptr2_homeaddress;// 家庭地址
	private EditText ptr2_name,// 姓名
			ptr2_idcard,// 身份证号码
			ptr2_sex,// 性别
			ptr2_birthor,// 出生日期
			ptr2_height,// 身高
			ptr2_schoolname;// 学校名称
	private TextView ptr2_jobclass;

	/**
	 * Filled from page one's extras, then overwritten in completetj with the trimmed inputs that
	 * are actually sent.
	 */
	String adress, school;
	private Boolean flag = false;
	/**
	 * Holds the most recently shown job-class dialog so its confirm button can dismiss it.
	 */
	public Dialog dialog;
	/**
	 * Re-bound by initviewdialog each time the dialog opens, so they point at the newest dialog's
	 * boxes when job_classString reads them.
	 */
	private CheckBox checkboxXiaoShou, checkboxAnBao, checkboxLiYi,
			checkboxCuXiao, checkboxFanYi, checkboxKeFu, checkboxYanChu,
			checkboxMoTe, checkboxWenYuan, checkboxSheJi, checkboxJiaJiao,
			checkboxLinShiGong, checkboxFuWuYuan;
	private Button prodia_affirm;
	/**
	 * Received from page one; null when page one had no successful account load, in which case
	 * nothing is prefilled from it.
	 */
	Myslef myslef;
	ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectyourresume_2);
		// The loader is fetched before initview because initview may use it for the avatar.
		loader = ImageLoader.getInstance();
		initview();
	}

	public void initview() {
		ptr2_return = (ImageView) findViewById(R.id.ptr2_return);
		ptr2_head = (CircleImg) findViewById(R.id.ptr2_head);
		ptr2_complete = (TextView) findViewById(R.id.ptr2_complete);// 完成
		ptr2_freetime = (EditText) findViewById(R.id.ptr2_freetime);// 空闲时间
		ptr2_jobclass = (TextView) findViewById(R.id.ptr2_jobclass);// 岗位分类
		ptr2_name = (EditText) findViewById(R.id.ptr2_name);
		ptr2_idcard = (EditText) findViewById(R.id.ptr2_idcard);
		ptr2_sex = (EditText) findViewById(R.id.ptr2_sex);
		ptr2_birthor = (EditText) findViewById(R.id.ptr2_birthor);
		ptr2_height = (EditText) findViewById(R.id.ptr2_height);
		ptr2_homeaddress = (EditText) findViewById(R.id.ptr2_homeaddress);
		ptr2_schoolname = (EditText) findViewById(R.id.ptr2_schoolname);
		// 绑定点击监听器
		ptr2_return.setOnClickListener(new linener());
		ptr2_head.setOnClickListener(new linener());
		ptr2_complete.setOnClickListener(new linener());
		ptr2_jobclass.setOnClickListener(new linener());
		Intent intent = getIntent();
		myslef = (Myslef) intent.getSerializableExtra("myself");
		if (myslef != null && !myslef.equals("")) {
			// The stored avatar value is appended to HttpUrl.QJZ to form the address passed to the
			// loader; a null value skips loading.
			if (myslef.getHead_img_url() != null) {
				loader.displayImage(HttpUrl.QJZ + myslef.getHead_img_url(),
						ptr2_head); // 头像
			}
			ptr2_freetime.setText(myslef.getFree_time());
			ptr2_jobclass.setText(myslef.getFav_job_class());
			ptr2_name.setText(myslef.getName());
			ptr2_idcard.setText(myslef.getIdcard());
			ptr2_sex.setText(myslef.getSex());
			ptr2_birthor.setText(myslef.getBirthday());
			ptr2_height.setText(myslef.getHeight());
		}
		// Address and school from page one fill page two's own inputs, which are read on submit.
		if (intent.getStringExtra("adress") != null) {
			adress = intent.getStringExtra("adress");
		}
		if (intent.getStringExtra("school") != null) {
			school = intent.getStringExtra("school");
		}
		// If an extra was missing the field is still null here and setText receives null, which a
		// TextView shows as empty text.
		ptr2_homeaddress.setText(adress);
		ptr2_schoolname.setText(school);
	}

	class linener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ptr2_return:
				ActivityJump myjump = new ActivityJump();
				myjump.thinjump(Ptr2Activity.this, new Ptr1Activity());
				break;
			case R.id.ptr2_complete:
				completetj();
				break;
			// A new dialog view is inflated on every tap, so earlier selections are not restored;
			// the label set last time is replaced only when confirm is pressed.
			case R.id.ptr2_jobclass:
				LayoutInflater mInflater = LayoutInflater
						.from(Ptr2Activity.this);
				View view = mInflater.inflate(R.layout.profession_dialog, null);
				dialog = new AlertDialog.Builder(Ptr2Activity.this).setView(
						view).show();
				// Must run before the confirm listener is attached, since prodia_affirm is found
				// in this dialog view.
				initviewdialog(view);
				prodia_affirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When no box is checked, job_classString returns null and the text
						// becomes empty, so completetj will then refuse the submission.
						ptr2_jobclass.setText(job_classString());
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	// 完成简历提交
	public void completetj() {
		// Page-one values come only from the launching intent's extras, while address and school
		// are re-read from this page's inputs, so edits made here are what get sent. The uid comes
		// from SharedPreferences, as on page one.
		String perfextYourResumeUrl =HttpUrl.PERFECTYOURRESUME;
		Map<String, Object> map = new HashMap<String, Object>();
		Bundle answerBundel = this.getIntent().getExtras();
		String professional = answerBundel.getString("professional");
		String telphone = answerBundel.getString("telphone");
		String qq = answerBundel.getString("qq");
		String wechat = answerBundel.getString("wechat");
		String self_desc = answerBundel.getString("self_desc");
		String work_experience = answerBundel.getString("work_experience");

		String free_time = ptr2_freetime.getText().toString().trim();
		String name = ptr2_name.getText().toString().trim();
		String idcard = ptr2_idcard.getText().toString().trim();
		String sex = ptr2_sex.getText().toString().trim();
		String birthday = ptr2_birthor.getText().toString().trim();
		String height = ptr2_height.getText().toString().trim();
		adress = ptr2_homeaddress.getText().toString().trim();
		school = ptr2_schoolname.getText().toString().trim();
		String uid = SharedPreferencesUtil.getString(Key_Values.UID);

		map.put("professional", professional);
		map.put("telphone", telphone);
		map.put("qq", qq);
		map.put("wechat", wechat);
		map.put("self_desc", self_desc);
		map.put("work_experience", work_experience);

		map.put("free_time", free_time);
		map.put("fav_job_class", ptr2_jobclass.getText().toString());
		map.put("name", name);
		map.put("idcard", idcard);
		map.put("sex", sex);
		map.put("birthday", birthday);
		map.put("height", height);

		map.put("address", adress);
		map.put("school", school);
		map.put("uid", uid);
		// Only exact empty strings block submission. A value that is null, such as a missing extra,
		// is still sent. Free time, name, ID card, sex, birthday, height, address and school are
		// trimmed before this check.
		if ("".equals(professional) || "".equals(telphone) || "".equals(qq)
				|| "".equals(wechat) || "".equals(self_desc)
				|| "".equals(work_experience) || "".equals(free_time)
				|| "".equals(ptr2_jobclass.getText().toString())
				|| "".equals(name) || "".equals(idcard) || "".equals(idcard)
				|| "".equals(sex) || "".equals(birthday) || "".equals(height)
				|| "".equals(school) || "".equals(uid)) {
			Toast.makeText(this, "不能有空的选项", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request is built only after the empty-string check passes. The reply is parsed as
		// Parent and its message is toasted whatever it says. The activity stays open either way,
		// so the user can submit again.
		DhNet net = new DhNet(perfextYourResumeUrl);
		net.addParams(map).doPostInDialog("提交中...",
				new NetTask(Ptr2Activity.this) {
					@Override
					public void doInUI(Response response, Integer transfer) {
						Parent p = response.model(Parent.class);
						Toast.makeText(Ptr2Activity.this, p.message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Looks up the thirteen boxes and the confirm button inside the given dialog view rather than
	 * the activity layout, since they exist only in profession_dialog.
	 */
	public void initviewdialog(View view) {
		checkboxXiaoShou = (CheckBox) view.findViewById(R.id.checkboxXiaoShou);
		checkboxAnBao = (CheckBox) view.findViewById(R.id.checkboxAnBao);
		checkboxLiYi = (CheckBox) view.findViewById(R.id.checkboxLiYi);
		checkboxCuXiao = (CheckBox) view.findViewById(R.id.checkboxCuXiao);
		checkboxFanYi = (CheckBox) view.findViewById(R.id.checkboxFanYi);
		checkboxKeFu = (CheckBox) view.findViewById(R.id.checkboxKeFu);
		checkboxYanChu = (CheckBox) view.findViewById(R.id.checkboxYanChu);
		checkboxMoTe = (CheckBox) view.findViewById(R.id.checkboxMoTe);
		checkboxWenYuan = (CheckBox) view.findViewById(R.id.checkboxWenYuan);
		checkboxSheJi = (CheckBox) view.findViewById(R.id.checkboxSheJi);
		checkboxJiaJiao = (CheckBox) view.findViewById(R.id.checkboxJiaJiao);
		checkboxLinShiGong = (CheckBox) view
				.findViewById(R.id.checkboxLinShiGong);
		checkboxFuWuYuan = (CheckBox) view.findViewById(R.id.checkboxFuWuYuan);
		prodia_affirm = (Button) view.findViewById(R.id.prodia_affirm);
	}

	/**
	 * Builds a comma-separated list of the checked boxes' labels by prefixing each with a comma
	 * and then dropping the first character. Labels follow the fixed order in which the boxes are
	 * tested, not click order. For example, with the first and sixth boxes checked the string
	 * grows to ",label1,label6" and the result is "label1,label6". With nothing checked it returns
	 * null rather than an empty string.
	 */
	public String job_classString() {
		String str = "";
		if (checkboxXiaoShou.isChecked()) {
			str += "," + checkboxXiaoShou.getText().toString();
		}
		if (checkboxAnBao.isChecked()) {
			str += "," + checkboxAnBao.getText().toString();
		}
		if (checkboxLiYi.isChecked()) {
			str += "," + checkboxLiYi.getText().toString();
		}
		if (checkboxCuXiao.isChecked()) {
			str += "," + checkboxCuXiao.getText().toString();
		}
		if (checkboxFanYi.isChecked()) {
			str += "," + checkboxFanYi.getText().toString();
		}
		if (checkboxKeFu.isChecked()) {
			str += "," + checkboxKeFu.getText().toString();
		}
		if (checkboxYanChu.isChecked()) {
			str += "," + checkboxYanChu.getText().toString();
		}
		if (checkboxMoTe.isChecked()) {
			str += "," + checkboxMoTe.getText().toString();
		}
		if (checkboxWenYuan.isChecked()) {
			str += "," + checkboxWenYuan.getText().toString();
		}
		if (checkboxSheJi.isChecked()) {
			str += "," + checkboxSheJi.getText().toString();
		}
		if (checkboxJiaJiao.isChecked()) {
			str += "," + checkboxJiaJiao.getText().toString();
		}
		if (checkboxLinShiGong.isChecked()) {
			str += "," + checkboxLinShiGong.getText().toString();
		}
		if (checkboxFuWuYuan.isChecked()) {
			str += "," + checkboxFuWuYuan.getText().toString();
		}
		return str.length() > 0 ? str.substring(1, str.length()) : null;
	}
}
