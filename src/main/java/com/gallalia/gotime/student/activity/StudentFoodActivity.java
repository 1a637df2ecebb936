/*
 * Shows the student_food layout and finds its grid. A tap on the return icon hands this activity
 * and a new StudentMainActivity to ActivityJump.thinjump. Nothing else is wired up here.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallalia.gotime.R;
import com.gallalia.gotime.utils.ActivityJump;

public class StudentFoodActivity extends Activity {

	private ImageView stufood_return;
	private GridView gridView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_food);
		stufood_return = (ImageView) findViewById(R.id.stufood_return);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		stufood_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ActivityJump().thinjump(StudentFoodActivity.this, new StudentMainActivity());
			}
		});
	}

}
