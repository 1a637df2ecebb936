/*
 * Shows the search_edittext layout only; it registers no listeners and keeps no state.
 */
package com.gallalia.gotime.student.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gallalia.gotime.R;

public class SearchEditTextSsearch extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_edittext);
	}
}
