/*
 * Inflates the distribution layout and binds its images, its labels, and the address and phone
 * inputs to fields. No listeners are set and the inputs are not read, so the screen shows only
 * what the layout defines.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.gotime.R;

public class DistrbutionActivity extends Activity {
	private ImageView image_left, image_right, distribution_image;
	private TextView tv_name, dba_money, your_address, your_phone;
	private EditText input_address, input_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution);
		initview();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated distribution
	 * layout.
	 */
	public void initview() {
		image_left = (ImageView) findViewById(R.id.image_left);
		image_right = (ImageView) findViewById(R.id.image_right);
		distribution_image = (ImageView) findViewById(R.id.distribution_image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		dba_money = (TextView) findViewById(R.id.dba_money);
		your_address = (TextView) findViewById(R.id.your_address);
		your_phone = (TextView) findViewById(R.id.your_phone);
		input_phone = (EditText) findViewById(R.id.input_phone);
		input_address = (EditText) findViewById(R.id.input_address);
	}
}
