/*
 * Rates a company, or an employee when the "mobject" extra is "2". initview copies the job's
 * display fields and ids from the intent, records the rating bar value as it changes, and sets the
 * page texts by mobject. methodPagePTD then requests the full job by job_id and, on code "200",
 * overwrites address, time, name and pay. On submit, mSubmit posts the ids, text, type, star and
 * object. A "200" reply clears canSubmit, so later taps only show a warning.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.model.SelectCompanyJobStu_Model;
import com.gallalia.gotime.utils.Control_problem;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 评价公司或员工
 * 
 * 
 */
public class PingJiaActivity extends Activity implements View.OnClickListener {

	private TextView title, adress, time, money;
	private TextView mtitle;// 标题
	private RadioButton radioButton, radioButton2, radioButton3;
	private EditText content;
	private ImageView img;
	private TextView tv1;
	private String com_id, uid, job_id;
	private Button msubmit;
	private RatingBar ratingBar;
	/**
	 * Stays 0 unless the user moves the rating bar, so an untouched bar submits star 0.
	 */
	private float ratnum;
	private int type;
	/**
	 * Defaults to "1", the company case; only a non-empty extra replaces it.
	 */
	private String mobject = "1";
	/**
	 * Cleared only after a "200" reply, not when the request is sent.
	 */
	private Boolean canSubmit = true;
	public SelectCompanyJobStu_Model scjm;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia);
		title = (TextView) findViewById(R.id.tv_title);
		tv1 = (TextView) findViewById(R.id.tv1);

		initview();
	}

	public void initview() {

		img = (ImageView) findViewById(R.id.img);
		mtitle = (TextView) findViewById(R.id.mtitle);
		adress = (TextView) findViewById(R.id.adress);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(R.id.money);
		msubmit = (Button) findViewById(R.id.msubmit);
		msubmit.setOnClickListener(this);

		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);

		content = (EditText) findViewById(R.id.content);

		radioButton = (RadioButton) findViewById(R.id.radio_1);
		radioButton2 = (RadioButton) findViewById(R.id.radio_2);
		radioButton3 = (RadioButton) findViewById(R.id.radio_3);

		Intent intent = getIntent();

		// Each display extra is applied only when it is present and non-empty; these values show
		// until the job request returns and replaces them.
		if (intent.getStringExtra("img") != null
				&& !intent.getStringExtra("img").equals("")) {
			img.setImageResource(MyApplication.getTypeDrawableID(intent
					.getStringExtra("img")));
		}

		if (intent.getStringExtra("name") != null
				&& !intent.getStringExtra("name").equals("")) {// name
			mtitle.setText(intent.getStringExtra("name"));
		}

		if (intent.getStringExtra("adress") != null
				&& !intent.getStringExtra("adress").equals("")) {
			adress.setText(intent.getStringExtra("adress"));
		}

		if (intent.getStringExtra("datetime") != null
				&& !intent.getStringExtra("datetime").equals("")) {
			time.setText(Control_problem.timepoke3(intent
					.getStringExtra("datetime")));
		}

		if (intent.getStringExtra("gz") != null
				&& !intent.getStringExtra("gz").equals("")) {

			// A "gz" of "100" is shown as "100/每天".
			money.setText(intent.getStringExtra("gz") + "/每天");

		}

		if (intent.getStringExtra("com_id") != null
				&& !intent.getStringExtra("com_id").equals("")) {// 公司id

			com_id = intent.getStringExtra("com_id");
		}

		if (intent.getStringExtra("uid") != null
				&& !intent.getStringExtra("uid").equals("")) {// 学生id

			uid = intent.getStringExtra("uid");
		}

		// Unlike the other ids, job_id is accepted even when empty; it stays null only when the
		// extra is absent, and then mSubmit leaves it out.
		if (intent.getStringExtra("job_id") != null) {// JOB_id

			job_id = intent.getStringExtra("job_id");
		}

		if (intent.getStringExtra("mobject") != null
				&& !intent.getStringExtra("mobject").equals("")) {

			mobject = intent.getStringExtra("mobject");
		}

		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar arg0, float arg1,
							boolean arg2) {

						ratnum = arg1;
					}
				});

		if (mobject.equals("2")) {
			title.setText("评价该员工");
			tv1.setText("给员工的评价");
		} else {
			title.setText("评价公司");
			tv1.setText("给公司的评价");
		}

		// Called last so that job_id from the intent is already set when the request map is built.
		methodPagePTD();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msubmit:
			if (canSubmit) {
				mSubmit();
			} else {

				Toast.makeText(getApplicationContext(),
						"请勿重复操作", Toast.LENGTH_LONG)
						.show();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提交
	 */
	public void mSubmit() {
		// Radio buttons map to type 2, 1 and 0 in order; with none checked, type keeps its last
		// value, 0 at first.
		if (radioButton.isChecked()) {
			type = 2;
		} else if (radioButton2.isChecked()) {
			type = 1;
		} else if (radioButton3.isChecked()) {
			type = 0;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("company_id", com_id);
		map.put("user_id", uid);
		map.put("content", content.getText().toString().trim());
		map.put("type", type);
		// star is the bar's float value, for example 3.5 for three and a half stars.
		map.put("star", ratnum);

		if (job_id != null) {
			map.put("job_id", job_id);
		}

		// Only "2" is sent as given; any other mobject value is sent as "1".
		if (mobject.equals("2")) {
			map.put("object", mobject);
		} else {
			map.put("object", "1");
		}

		DhNet dhNet = new DhNet(HttpUrl.insert_pingjia, map);
		dhNet.doPostInDialog("请稍后", new NetTask(PingJiaActivity.this) {

			@Override
			public void doInUI(Response response, Integer transfers) {
				Parent parent = response.model(Parent.class);
				if (parent.code.equals("200")) {
					Toast.makeText(PingJiaActivity.this, "评论成功",

					Toast.LENGTH_LONG).show();
					canSubmit = false;
				}
			}
		});

	}

	/**
	 * 获取兼职的全部信息
	 */
	@SuppressWarnings("deprecation")
	public void methodPagePTD() {
		getIntent().getExtras();

		String ptdurl = HttpUrl.FIND_JOB_STUDENT;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", job_id);
		map.put("uid", SharedPreferencesUtil.getString(Key_Values.UID));
		DhNet net = new DhNet(ptdurl);
		net.addParams(map).doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfers) {
				scjm = response.model(SelectCompanyJobStu_Model.class);
				if (scjm.code.equals("200")) {
					// Only the first entry of data is read. Pay is shown as salary followed
					// directly by salary_jiesuan_type, with no separator.
					adress.setText(scjm.data.get(0).three_city);
					time.setText(scjm.data.get(0).sdate);
					mtitle.setText(scjm.data.get(0).name);
					money.setText(scjm.data.get(0).salary
							+ scjm.data.get(0).salary_jiesuan_type);
				}
			}
		});
	}

}
