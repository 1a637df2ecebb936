/*
 * ListView with a pull-down refresh header and a tap-to-load footer, both reporting through
 * IXListViewListener. The header sits inside a box whose height follows the finger in
 * onTouchEvent. Releasing past the measured header height starts a refresh, and stopRefresh
 * collapses the header again. The footer stays hidden until setPullLoadEnable(true); tapping it
 * calls onLoadMore once, until stopLoadMore or setPullLoadEnable clears the loading flag. Callers
 * must call stopRefresh and stopLoadMore when their data arrives, otherwise later refreshes or
 * loads are ignored.
 */
package com.gallalia.gotime.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.gotime.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、点击底部加载更多的ListView。头部在构造时加入，所以条目的position要减一
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	/**
	 * -1 means no gesture is in progress; onTouchEvent resets it to -1 on up or cancel.
	 */
	private float mLastY = -1;

	// 头部：mHeaderBox的高度随下拉变化，内容贴底显示
	private LinearLayout mHeaderBox;
	/**
	 * Natural height of the header layout, used as the release-to-refresh threshold.
	 */
	private int mHeaderHeight;
	private TextView mHeaderHint, mHeaderTime;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private boolean mEnablePullRefresh = true;
	private boolean mRefreshing;

	// 底部：关闭加载更多时整个隐藏
	private View mFooter;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		// measure(0, 0) is an unspecified measure, giving the header's natural height before it is
		// attached.
		header.measure(0, 0);
		mHeaderHeight = header.getMeasuredHeight();
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderBox = new LinearLayout(context);
		mHeaderBox.setGravity(Gravity.BOTTOM);
		mHeaderBox.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// 外层按内容包裹，mHeaderBox高度为0时整个头部不占位置
		LinearLayout headerWrap = new LinearLayout(context);
		// The starting height of 0 keeps the header hidden until it is pulled.
		headerWrap.addView(mHeaderBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerWrap, null, false);

		mFooter = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerWrap = new LinearLayout(context);
		footerWrap.addView(mFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerWrap, null, false);
		// Hides the footer and resets its state until a caller enables loading.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears a load in progress, so a pending flag cannot block later taps.
		mLoading = false;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			// The time label updates only when a refresh actually ran.
			mHeaderTime.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	private void startLoadMore() {
		// Ignores repeated taps while a load is outstanding, and any tap while loading is disabled
		// or no listener is set.
		if (!mEnablePullLoad || mLoading || mListener == null)
			return;
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		mListener.onLoadMore();
	}

	// 设置头部可见高度，并更新提示
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderBox.getLayoutParams();
		// Clamped so an upward drag cannot make the height negative.
		lp.height = Math.max(height, 0);
		mHeaderBox.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		mHeaderArrow.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		if (mRefreshing) {
			mHeaderHint.setText("正在加载...");
		} else {
			// Example: with a header measured at 120px, a box of 130 shows the turned arrow and
			// the release hint, while 120 or less shows the pull hint.
			boolean ready = lp.height > mHeaderHeight;
			mHeaderArrow.setRotation(ready ? 180 : 0);
			mHeaderHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderBox.getLayoutParams().height;
			// The header moves only when the list is at its top and no refresh is running, and
			// only if the header is already open or the finger moves down. An upward move on an
			// open header shrinks it.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || dy > 0)) {
				// 阻尼：手指移动距离的一半多一点
				setHeaderHeight((int) (visible + dy / 1.8f));
				// Keeps the list pinned to its top while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Nothing to do if a refresh is running or the header is closed.
			if (mRefreshing || mHeaderBox.getLayoutParams().height == 0)
				break;
			if (mHeaderBox.getLayoutParams().height > mHeaderHeight && mListener != null) {
				// 拉过头部高度后松开：开始刷新
				mRefreshing = true;
				// Snaps to exactly the header height; because mRefreshing is already true, the
				// progress hint is shown.
				setHeaderHeight(mHeaderHeight);
				mListener.onRefresh();
			} else {
				// Below the threshold, or with no listener set, the header snaps shut.
				setHeaderHeight(0);
			}
			break;
		}
		// The event always reaches ListView as well, so normal scrolling continues alongside the
		// header resize.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
