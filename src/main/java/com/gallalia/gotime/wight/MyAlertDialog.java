/*
 * Builds and shows a modal alert from the alertview layout: the icon, title and message are hidden
 * when absent, a left button is always added, and a right button is added only when its text is
 * non-empty. Each button calls the matching OnAlertViewClickListener method, if a listener is
 * given, and then dismisses the dialog. The window is centered and sized from the screen width.
 * getScreenWidth reads that width by casting the context to Activity, so callers must pass an
 * Activity.
 */
package com.gallalia.gotime.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.gotime.R;

public class MyAlertDialog {

	public static Dialog showAlertView(Context mContext, int titleicon, String title,
			String message, String leftButton, String rightButton,
			final OnAlertViewClickListener listener) {

		final Dialog dialog;
		dialog = new Dialog(mContext, R.style.alertView);

		View view = LayoutInflater.from(mContext).inflate(R.layout.alertview,
				null);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.titleTextView);
		TextView messageTextView = (TextView) view
				.findViewById(R.id.messageTextView);
		ImageView icon = (ImageView) view.findViewById(R.id.titileicon);

		// A zero resource id means no icon, so the image view is removed from the layout.
		if (titleicon != 0) {
			icon.setBackgroundResource(titleicon);

		} else {
			icon.setVisibility(View.GONE);
		}

		if (title != null && !title.equalsIgnoreCase("")) {
			titleTextView.setText(title);
			titleTextView.setTextColor(Color.parseColor("#FF000000"));
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		if (message != null && !message.equalsIgnoreCase("")) {
			messageTextView.setText(message);
			messageTextView.setTextColor(Color.parseColor("#FF000000"));
		} else {
			messageTextView.setVisibility(View.GONE);
		}
		Button pButton = new Button(mContext);
		pButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 50), 1));
		pButton.setTextColor(mContext.getResources().getColor(
				R.color.dialogTxtColor));
		LinearLayout buttonLayout = (LinearLayout) view
				.findViewById(R.id.buttonLayout);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		pButton.setBackgroundResource(R.drawable.alert_bottom_button);

		// These later orientation and background calls are the ones that take effect, so the
		// buttons sit in one row, each with weight 1 to share it.
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		pButton.setBackgroundResource(R.drawable.alert_left_button);

		pButton.setText(leftButton);
		pButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.left();
				}
				dialog.dismiss();
			}
		});

		buttonLayout.addView(pButton);

		// The right button is optional: with a null or empty label, the left button stands alone
		// in the row.
		if (rightButton != null && rightButton.length() > 0) {
			Button otherButton = new Button(mContext);
			otherButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 50), 1));
			otherButton.setText(rightButton);
			otherButton.setTextColor(mContext.getResources().getColor(
					R.color.dialogTxtColor));
			otherButton.setBackgroundResource(R.drawable.alert_right_button);
			otherButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.right();
					}
					dialog.dismiss();
				}
			});

			buttonLayout.addView(otherButton);
		}

		int viewWidth = dip2px(mContext, 280);
		view.setMinimumWidth(viewWidth);

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// This width is in raw pixels, 80 px narrower than the screen (1080 becomes 1000), unlike
		// the dip-based minimum width set on the content view.
		lp.width = getScreenWidth(mContext) - 80;
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);

		// Outside taps do not dismiss, so the dialog closes through a button or the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: 50 dip at density 2.0 gives 100.5,
	 * so 100 px.
	 */
	private static int dip2px(Context context, float dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * density + 0.5f);
	}

	public interface OnAlertViewClickListener {
		void left();

		void right();
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

}
