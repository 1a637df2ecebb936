/*
 * Binds the job duration screen: a back image, a complete label, and three text fields for start
 * time, stop time and days. Each field gets an et_linener that toasts when the field gains focus.
 * The image and the label each get a linener that switches on their ids.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.gotime.R;

public class JobdurationActivity extends Activity{
	private ImageView jobduration_image;

	private TextView complete;

	private EditText start_time, stop_time, days;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_duration);
		jobduration_image=(ImageView) findViewById(R.id.jobduration_image);
		 complete=(TextView) findViewById(R.id.complete);
		 
		 start_time=(EditText) findViewById(R.id.start_time);
		 stop_time=(EditText) findViewById(R.id.stop_time);
		 days=(EditText) findViewById(R.id.days);
		 
		 
		 
		 jobduration_image.setOnClickListener(new linener());
		 complete.setOnClickListener(new linener());
		 
		 // Each view gets its own listener instance, and the switch on the view id picks the case.
		 // All three cases toast the same text, 获得焦点.
		 start_time.setOnFocusChangeListener(new et_linener());
		 stop_time.setOnFocusChangeListener(new et_linener());
		 days.setOnFocusChangeListener(new et_linener());
		 
		 
		 
	}
	
	class et_linener implements View.OnFocusChangeListener {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.start_time:
				// Only gaining focus shows a toast; losing focus does nothing.
				if (hasFocus) {
					Toast.makeText(JobdurationActivity.this, "获得焦点", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.stop_time:
				if (hasFocus) {
					Toast.makeText(JobdurationActivity.this, "获得焦点", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.days:
				if (hasFocus) {
					Toast.makeText(JobdurationActivity.this, "获得焦点", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	class linener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jobduration_image:
				
				break;
			case R.id.complete:
				break;
			default:
				break;
			}
			
		}
		
	}

}
