/*
 * Hosts the company side of the app. The home fragment goes in layout_frame and the menu fragment
 * in menu_frame, behind a full-screen sliding menu. On creation it applies the stored notification
 * settings to push, then posts a handler message that registers the stored UID as the push alias
 * along with the tag company. It retries only when the result is 6002. The sliding menu is kept in
 * a static field, and push is stopped when the activity is destroyed.
 */
package com.gallalia.gotime.enterprise.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.gallalia.gotime.R;
import com.gallalia.gotime.fragment.CompanyMenuFragment;
import com.gallalia.gotime.fragment.CompanyOnlineFragment;
import com.gallalia.gotime.utils.EditApply;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 企业端主界面：首页CompanyOnlineFragment + 侧拉菜单CompanyMenuFragment
 */
public class CompanyMainActivity extends SlidingFragmentActivity {

	private EditApply editApply = new EditApply(this);// 双击退出
	public static SlidingMenu sm;// 侧拉菜单栏，碎片里直接切换

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company_parttime);

		// Each preference defaults to true, so a user who never changed the settings gets new
		// messages, sound, vibration and push all on.
		boolean isNewMessage = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getNewMessageKey(), true);
		boolean isSound = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getSoundKey(), true);
		boolean isVibration = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getVibrateKey(), true);
		boolean isPush = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getPushKey(), true);
		MyApplication.updateJPush(isNewMessage, isSound, isVibration, isPush, CompanyMainActivity.this);
		// Runs the handler callback below, which makes the first setAliasAndTags call. The handler
		// is an instance field, so it already exists before onCreate runs.
		handler.sendEmptyMessage(0);
		// 设置菜单视图
		setBehindContentView(R.layout.menu_frame);
		getSlidingMenu().setSlidingEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new CompanyOnlineFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new CompanyMenuFragment()).commit();
		// 侧拉菜单栏属性配置（与学生端相同）
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		sm.setBackgroundImage(R.drawable.person_bg);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu canvas scales from 0.75 when closed (percentOpen 0) up to 1.0 when
				// fully open; at half open it is 0.5 × 0.25 + 0.75 = 0.875. The pivot x is
				// negative, to the left of the canvas.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content canvas shrinks from 1.0 to 0.75 as the menu opens, pivoting on its
				// left edge at mid-height; at half open the scale is 0.875.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The push service is stopped every time this activity is destroyed.
		JPushInterface.stopPush(CompanyMainActivity.this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether Back closes the screen is left entirely
		// to EditApply.
		editApply.exit();
	}

	// 设置推送别名（用户ID）和标签company，超时一分钟后重试
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The tag set and the UID are built again on each attempt, so a retry sends the
			// current stored UID with the single tag company. Returning false lets the message
			// fall through to the Handler's own handleMessage, which does nothing here.
			Set<String> tags = new HashSet<String>();
			tags.add("company");
			JPushInterface.setAliasAndTags(CompanyMainActivity.this, SharedPreferencesUtil.getString(Key_Values.UID), tags, aliasCallback);
			return false;
		}
	});

	/**
	 * Runs once for every setAliasAndTags attempt. Each 6002 result schedules one more attempt,
	 * and nothing counts how many times this repeats.
	 */
	TagAliasCallback aliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			// Only 0 counts as success. Any code other than 0 or 6002 is only logged, and no
			// further attempt is made.
			if (responseCode == 0) {
				Log.d("CompanyMainActivity", "设置Alias成功");
			} else if (responseCode == 6002) {
				handler.sendEmptyMessageDelayed(0, 1000 * 60);
				Log.d("CompanyMainActivity", "设置Alias超时...");
			} else {
				Log.d("CompanyMainActivity", "设置Alias错误Code" + responseCode);
			}
		}
	};
}
