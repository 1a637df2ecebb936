/*
 * Navigation helpers that start activities or apply slide transitions, mostly without finishing
 * the caller. Methods that take a Context cast it to Activity to set the transition, so they need
 * an Activity.
 */
package com.gallalia.gotime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallalia.gotime.R;
import com.gallalia.gotime.student.activity.LoginActivity;

public class JumpActivity {
	/**
	 * Shared by jump and fragmentActivity; jumptologin builds its own Intent instead.
	 */
	Intent intent = new Intent();
	
	public void jump(Context mcontext,Activity mactivity){
		intent.setClass(mcontext,mactivity.getClass());
		mcontext.startActivity(intent);
		((Activity) mcontext).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);	

	}
	
	/**
	 * Only sets the forward transition, which affects the start or finish the caller has just
	 * made.
	 */
	public void jumpgo(Context mcontext){
		((Activity)mcontext).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);	
	}
	
	public void jumpgoactivity(Activity mactivity){
		mactivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);	
	}
	
	public void  jumpout(Context mcontext){
		((Activity)mcontext).overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);	
	}
	
	public void  jumpoutactivity(Activity mactivity){
		// finish comes first so the closing screen slides out to the right.
		mactivity.finish();
		mactivity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
		
	}
	public void jumptologin(Context mcontext){
		Intent intent = new Intent();
		intent.setClass(mcontext,LoginActivity.class);
				mcontext.startActivity(intent);
				((Activity)mcontext).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);	
		
	}
	
	//跳转到另一个activity，不关闭当前activity，有动画
	public void fragmentActivity(Activity mactivity, Activity activity2) {
        intent.setClass(mactivity, activity2.getClass());
        mactivity.startActivity(intent);
        mactivity.overridePendingTransition(R.anim.activity_in_from_right,  R.anim.activity_out_to_left);	
	}

}
