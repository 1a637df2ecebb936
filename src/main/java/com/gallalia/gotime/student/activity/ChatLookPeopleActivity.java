/*
 * Shows one user's profile and lets the current user add that user as a friend. initview posts the
 * uid from the launching intent's "uid" extra, stores the returned records in mlist and sends
 * message 1011 to handler, which fills the text views and avatar. The add-friend button reads the
 * first record of mlist, so it does nothing until that load has succeeded.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.gotime.R;
import com.gallalia.gotime.http.HttpUrl;
import com.gallalia.gotime.model.Chat_PeopleModel;
import com.gallalia.gotime.model.Parent;
import com.gallalia.gotime.utils.CircleImg;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 点击浏览用户是得到用户详情
 */
public class ChatLookPeopleActivity extends Activity implements
		View.OnClickListener {
	private ImageView back;// 回退键
	private TextView name;// 姓名
	private TextView age;// 年龄
	private TextView sg;// 身高
	private TextView city;// 所在地
	private TextView shcool;// 学校
	private TextView edit_like;// 喜欢类型
	private TextView edit_gzjy;// 工作经验
	private TextView edit_xg;// 性格
	private CircleImg mhead_img;// 头像
	private ImageLoader loader;// 加载图片
	/**
	 * Records from the profile request; null until the first "200" reply arrives, which the
	 * add-friend tap checks.
	 */
	private List<Chat_PeopleModel.Chat_PeopleModelList> mlist;// 得到数据
	private Button add_goodf;// 添加好友


	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 1011 is the only code acted on; it is sent by initview.
			switch (msg.what) {
			case 1011:
				// Each record overwrites the same views, so the last record's text is shown, while
				// the avatar always uses the first record under HttpUrl.QJZ.
				for (int i = 0; i < mlist.size(); i++) {

					name.setText(mlist.get(i).name);// 姓名
					age.setText(mlist.get(i).age);// 年龄
					sg.setText(mlist.get(i).height);// 身高
					city.setText(mlist.get(i).living);// 所在地
					shcool.setText(mlist.get(i).school);// 学校
					edit_like.setText(mlist.get(i).fav_job_class);// 喜欢类型
					edit_xg.setText(mlist.get(i).description);// 性格
					edit_gzjy.setText(mlist.get(i).work_experience);// 工作经验
					loader.displayImage(
							HttpUrl.QJZ + mlist.get(0).head_img_url, mhead_img);

				}
				break;

			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_look_people);
		loader = ImageLoader.getInstance();
		back = (ImageView) findViewById(R.id.iv_left);
		back.setOnClickListener(this);

		name = (TextView) findViewById(R.id.name);
		age = (TextView) findViewById(R.id.age);
		sg = (TextView) findViewById(R.id.sg);
		city = (TextView) findViewById(R.id.city);
		shcool = (TextView) findViewById(R.id.shcool);
		edit_like = (TextView) findViewById(R.id.edit_like);
		edit_gzjy = (TextView) findViewById(R.id.edit_gzjy);
		edit_xg = (TextView) findViewById(R.id.edit_xg);
		mhead_img = (CircleImg) findViewById(R.id.mhead_img);
		// 添加好友
		add_goodf = (Button) findViewById(R.id.add_goodf);
		add_goodf.setOnClickListener(this);
		initview();

	}

	public void initview() {
		// Chat_Look puts the selected user's uid into this extra; when it is absent the map holds
		// null for uid.
		String uid = getIntent().getStringExtra("uid");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);

		DhNet dhNet = new DhNet(HttpUrl.select_userone_information, map);
		dhNet.doPostInDialog("加载中", new NetTask(ChatLookPeopleActivity.this) {
			public void doInUI(Response response, Integer transfer) {
				Chat_PeopleModel model = response
						.model(Chat_PeopleModel.class);
				// Only a "200" reply carries the profile; any other leaves the fields empty.
				if (!"200".equals(model.code)) {
					return;
				}
				Log.i("model.code", model.code);
				mlist = model.data;
				Log.i("mlist", mlist.size() + "");
				// The what code set here must match the handler's case for the views to be filled.
				Message message = handler.obtainMessage();
				message.what = 1011;
				handler.sendMessage(message);

			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_from_left,
					R.anim.activity_out_to_right);
			break;
		case R.id.add_goodf:

			Map<String, Object> map = new HashMap<String, Object>();
			// The current user's uid and mobile come from preferences; the friend's come from the
			// first loaded record; until one has loaded, the tap does nothing.
			if (mlist == null || mlist.isEmpty()) {
				break;
			}
			map.put("user_uid", SharedPreferencesUtil.getString(Key_Values.UID));
			map.put("user_moblie",
					SharedPreferencesUtil.getString(Key_Values.MOBLIE));
			map.put("friend_uid", mlist.get(0).uid);
			map.put("friend_moblie", mlist.get(0).moblie );

			DhNet dhNet = new DhNet(HttpUrl.insert_one_user, map);
			dhNet.doPostInDialog("努力进行中",
					new NetTask(ChatLookPeopleActivity.this) {
						public void doInUI(Response response, Integer transfer) {
							Parent parent = response.model(Parent.class);
							// On any code but "200" the server's message text is shown as the
							// toast.
							if (parent.code.equals("200")) {
								Toast.makeText(getApplicationContext(), "添加成功",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getApplicationContext(),
										parent.message, Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onErray(Response response) {
							// Runs the base error handling before showing the network-error toast.
							super.onErray(response);
							Toast.makeText(getApplicationContext(), "网络错误",
									Toast.LENGTH_LONG).show();
						}

					});

			break;
		default:
			break;
		}
	}

	/**
	 * 重写onBackPressed()方法
	 */
	@Override
	public void onBackPressed() {
		// The default back handling runs first; the finish and override that follow set the
		// left-to-right slide used for leaving this screen.
		super.onBackPressed();
		// 弹出这个Activity的时候，调用上面动画
		this.finish();
		this.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
	}

}
