/*
 * Hosts the student home screen inside a sliding menu, with the main fragment in front and the
 * menu fragment behind. onCreate reads four push settings from preferences, applies them through
 * MyApplication.updateJPush, and queues message 0, which registers the push alias and the student
 * tag. A timeout reply queues that message again a minute later. A broadcast with the
 * CRAZY_BROADCAST action toggles the menu. Back must be pressed twice within two seconds to exit.
 */
package com.gallalia.gotime.student.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.gallalia.gotime.R;
import com.gallalia.gotime.fragment.StudentMainFragment;
import com.gallalia.gotime.fragment.StudentMenuFragment;
import com.gallalia.gotime.utils.Key_Values;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.Set;

public class StudentMainActivity extends SlidingFragmentActivity {

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime;// 退出时间差
	private Fragment mContent;// 目前的页面
	private StudentMainFragment mainFragment;// 首页
	private StudentMenuFragment menuFragment;// 菜单页
	private FragmentTransaction ft;// 碎片事务
	private FragmentManager fm;// 碎片的管理者
	public SlidingMenu sm;// 侧拉菜单栏
	public MyBroadcast mb;// 广播接收者

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pluralistic);

		// Each setting defaults to true when it was never stored. The fields' false initial values
		// are replaced here before use.
		isNewMessage = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getNewMessageKey(), true);
		isSound = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getSoundKey(), true);
		isVibration = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getVibrateKey(), true);
		isPush = SharedPreferencesUtil.getBoolean(SharedPreferencesUtil.getPushKey(), true);
		MyApplication.updateJPush(isNewMessage, isSound, isVibration, isPush, StudentMainActivity.this);
		handler.sendEmptyMessage(0);
		// 注册广播接收者
		mb = new MyBroadcast();
		this.registerReceiver(mb, new IntentFilter("org.crazyit.action.CRAZY_BROADCAST"));
		// 创建首页与菜单页
		mainFragment = new StudentMainFragment();
		menuFragment = new StudentMenuFragment();
		// 设置菜单视图
		if (findViewById(R.id.menu_frame) == null) {
			// 设置行为后的视图
			setBehindContentView(R.layout.menu_frame);
			// 开启左拉右拉
			getSlidingMenu().setSlidingEnabled(true);
			// 开启触摸
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			// 添加一个空的视图
			View v = new View(this);
			setBehindContentView(v);
			// 关闭左拉右拉
			getSlidingMenu().setSlidingEnabled(false);
			// 关闭触摸
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		// 恢复保存的页面
		if (savedInstanceState != null)
			mContent = this.getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		// 如果没有页面则显示首页
		if (mContent == null) {
			mContent = mainFragment;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.pluralistic_layout, mContent).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
		// 侧拉菜单栏属性配置
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		sm.setBackgroundImage(R.drawable.person_bg);
		// 设置拉伸动画
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu scales from 0.75 when closed to 1.0 when fully open. For example,
				// halfway open gives 0.875.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		// 设置封面动画
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The front view shrinks from 1.0 to 0.75 as the menu opens, the reverse of the
				// menu's growth.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, then stops push delivery.
		this.unregisterReceiver(mb);
		JPushInterface.stopPush(StudentMainActivity.this);
	}

	// 双击退出事件的处理
	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the last hint shows the hint and records the time. A
		// press within that window ends the process.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(StudentMainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
			JPushInterface.stopPush(StudentMainActivity.this);
		}
	}

	// 广播实现内部类
	class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("org.crazyit.action.CRAZY_BROADCAST")) {
				// 切换侧拉菜单
				sm.toggle();
			}
		}
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Set<String> tags = new HashSet<String>();
				tags.add("student");
				// The alias is the stored user id under Key_Values.UID, and the tag set holds only
				// "student".
				JPushInterface.setAliasAndTags(StudentMainActivity.this, SharedPreferencesUtil.getString(Key_Values.UID), tags, aliasCallback);
				break;
			}
			return false;
		}
	});

	private boolean isNewMessage = false;
	private boolean isSound = false;
	private boolean isVibration = false;
	private boolean isPush = false;

	TagAliasCallback aliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			if (responseCode == 0) {
				Log.d("LoginActivity", "设置Alias成功");
			} else if (responseCode == 6002) {
				// Code 6002 retries the same registration after 60000 ms by queueing message 0
				// again. Other non-zero codes are only logged.
				handler.sendEmptyMessageDelayed(0, 1000 * 60);
				Log.d("LoginActivity", "设置Alias超时...");
			} else {
				Log.d("LoginActivity", "设置Alias错误Code" + responseCode);
			}
		}
	};
}
