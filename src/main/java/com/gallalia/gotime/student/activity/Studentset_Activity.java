/*
 * Shows the student settings layout and adds no behavior of its own.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gallalia.gotime.R;

public class Studentset_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_set);
	}
}
