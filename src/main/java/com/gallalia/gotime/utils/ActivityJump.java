/*
 * Starts other activities from a caller, pairing each start with a slide transition and, in some
 * methods, finishing the caller. Each jump method points an Intent at the class of the passed
 * activity and starts it. It then calls overridePendingTransition directly after startActivity or
 * finish, so the transition applies to that switch. Instance methods reuse one Intent field, while
 * the static left_right and right_left build a new one per call.
 */
package com.gallalia.gotime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallalia.gotime.R;

/**
 * 页面跳转类
 */
public class ActivityJump {

	/**
	 * Shared by every instance method. setClass replaces the target each time, but extras added by
	 * jump2, jump3 or fragmentActivity1 stay on it, so later calls on the same instance carry them
	 * too.
	 */
	Intent intent = new Intent();

	// jump 跳转到后一个界面并关闭当前界面 有动画效果
	public void jump(Activity from, Activity to) {
		// Only the class of "to" is used; the passed instance itself is never started or
		// touched.
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		// Called right after startActivity, so the new screen slides in from the right and this
		// one out to the left. The finish that follows removes the caller, so Back does not return
		// to it.
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
		from.finish();
	}

	// jump 跳转 两个界面转到后一个界面 有动画
	public void jump1(Activity from, Activity to) {
		// Same steps as jump except finish, so the caller stays on the back stack.
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// thinjump, thinjump1 效果 从左向右进入
	public void thinjump(Activity from, Activity to) {
		// Mirror of jump: the screens slide the other way, in from the left and out to the right,
		// and the caller is finished.
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
		from.finish();
	}

	public void thinjump1(Activity from, Activity to) {
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);

	}

	// fragmentActivity fragment跳转界面 无动画效果 保留当前界面
	public void fragmentActivity(Context context, Activity activity) {
		intent.setClass(context, activity.getClass());
		context.startActivity(intent);
	}

	// fragmentActivity2 fragment跳转界面 无动画效果 不保留前一个界面
	public void fragmentActivity2(Context context, Activity activity) {
		intent.setClass(context, activity.getClass());
		// context must be an Activity, or the cast on the next line throws ClassCastException.
		context.startActivity(intent);
		((Activity) context).finish();
	}

	// 带值跳转
	public void jump2(Activity from, Activity to, int style) {
		intent.setClass(from, to.getClass());
		// Stored under "style" and kept on the shared Intent for later calls.
		intent.putExtra("style", style);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// 带id跳转
	public void jump3(Activity from, Activity to, String id) {
		intent.setClass(from, to.getClass());
		intent.putExtra("id", id);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	public void fragmentActivity1(Context context, Activity activity, int style) {
		intent.setClass(context, activity.getClass());
		intent.putExtra("style", style);
		context.startActivity(intent);
	}

	/**
	 * 退出activity时的动画
	 */
	public static void exitActivityAnimation(Activity activity) {
		// finish comes first so the transition after it applies to this activity closing, sliding
		// out to the right.
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
	}

	/**
	 * 进入下一个activity时的动画
	 */
	public static void startActivityAnimation(Activity activity) {
		// Applies only the forward transition, which takes effect on the startActivity or finish
		// the caller has just made.
		activity.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	public void thinjump4(Activity from, Activity to) {
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);

	}

	public static void left_right(Activity from, Activity to) {
		// A fresh Intent per call, so extras from earlier calls never reach these static helpers.
		Intent intent = new Intent();
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_left,
				R.anim.activity_out_to_right);
		from.finish();
	}

	public static void right_left(Activity from, Activity to) {
		Intent intent = new Intent();
		intent.setClass(from, to.getClass());
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
		from.finish();
	}

}
