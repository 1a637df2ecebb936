/* Stand-in for the Weibo share screen: a plain screen showing the "title" extra that would be shared. */
package com.xiuxiu.weibo.sdk.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WBShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("title"));
		setContentView(text);
	}
}
