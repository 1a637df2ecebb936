/*
 * Implements press-twice-to-exit: exitTime starts at 0, so the first call shows a toast, and a
 * second call within 2000 ms ends the process with System.exit(0).
 */
package com.gallalia.gotime.utils;

import android.content.Context;
import android.widget.Toast;

public class EditApply {
	
	private long exitTime ;
	Context context;

	
	public EditApply(Context context) {
		super();
		this.context=context;
	}
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(context, "再按一次退出应用",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {

			System.exit(0);
		}
	}
	
}
