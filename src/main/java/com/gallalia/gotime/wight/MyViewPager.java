/*
 * Asks its parent on every touch event not to intercept, so the pager keeps horizontal drags.
 */
package com.gallalia.gotime.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告轮播用的ViewPager：滑动时不让父控件（侧拉菜单、滚动布局）拦截
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Repeated on each event, because a parent resets this request when a new gesture starts.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
