/* Stand-in for the Easemob demo's chat screen: a plain screen saying that chat is a stand-in here. */
package com.easemob.easeuisimpledemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("聊天（环信）替身：本构建不连接聊天服务");
		setContentView(text);
	}
}
