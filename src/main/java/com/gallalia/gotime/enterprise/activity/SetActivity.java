/*
 * Shows four toggles, each restored from its own preferences key, and on any change passes the
 * current state of all four together to MyApplication.updateJPush with this activity.
 */
package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.MyApplication;
import com.gallalia.gotime.utils.SharedPreferencesUtil;

/**
 * 设置：新消息、声音、震动、推送四个开关
 */
public class SetActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private ToggleButton toggle_new_message, toggle_sound, toggle_vibration, toggle_push;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_info);
		// All four fields must be assigned before the user can flip a toggle, because
		// onCheckedChanged reads every one of them.
		toggle_new_message = initToggle(R.id.toggle_new_message, SharedPreferencesUtil.getNewMessageKey());
		toggle_sound = initToggle(R.id.toggle_sound, SharedPreferencesUtil.getSoundKey());
		toggle_vibration = initToggle(R.id.toggle_vibration, SharedPreferencesUtil.getVibrateKey());
		toggle_push = initToggle(R.id.toggle_push, SharedPreferencesUtil.getPushKey());
	}

	// 开关的初始状态从本地读取，默认开启
	private ToggleButton initToggle(int id, String key) {
		ToggleButton toggle = (ToggleButton) findViewById(id);
		// The value is restored before the listener is attached, so it does not call
		// onCheckedChanged while later fields are still null.
		toggle.setChecked(SharedPreferencesUtil.getBoolean(key, true));
		toggle.setOnCheckedChangeListener(this);
		return toggle;
	}

	// 任一开关改变都交给updateJPush，由它设置推送并保存四个开关
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The values go in the order new message, sound, vibration, push, whichever toggle fired.
		MyApplication.updateJPush(toggle_new_message.isChecked(), toggle_sound.isChecked(),
				toggle_vibration.isChecked(), toggle_push.isChecked(), this);
	}
}
