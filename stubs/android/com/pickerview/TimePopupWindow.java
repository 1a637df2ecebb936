/* Stand-in for the pickerview library's TimePopupWindow: a PopupWindow holding the system DatePicker (and a 24-hour
 * TimePicker for Type.ALL); each change of the picked time is announced by a "time_change" broadcast. */
package com.pickerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow {
	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	private final Context context;
	private final Calendar calendar = Calendar.getInstance();
	private final DatePicker datePicker;
	private TimePicker timePicker;
	private boolean setting; // 代码设置选择器时不逐项通知

	@SuppressWarnings("deprecation")
	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.context = context;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		datePicker = new DatePicker(context);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						picked(year, month, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
					}
				});
		layout.addView(datePicker);
		if (type == Type.ALL) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hour, int minute) {
					picked(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
				}
			});
			layout.addView(timePicker);
		}
		setContentView(layout);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	/** The picked time as "yyyy-MM-dd HH:mm". */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
	}

	/** The picked day as "yyyy-MM-dd". */
	public String getTime1() {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** Shows the pickers set to date (null: now). */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		super.showAtLocation(parent, gravity, x, y);
	}

	/** Shows the pickers below anchor, set to date (null: now). */
	public void showDropdown(View anchor, Date date) {
		setTime(date);
		showAsDropDown(anchor);
	}

	@SuppressWarnings("deprecation")
	private void setTime(Date date) {
		String before = getTime();
		calendar.setTime(date == null ? new Date() : date);
		setting = true;
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (timePicker != null) {
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
		setting = false;
		if (!before.equals(getTime())) {
			context.sendBroadcast(new Intent("time_change"));
		}
	}

	private void picked(int year, int month, int day, int hour, int minute) {
		if (setting) {
			return;
		}
		String before = getTime();
		calendar.set(year, month, day, hour, minute);
		if (!before.equals(getTime())) {
			context.sendBroadcast(new Intent("time_change"));
		}
	}
}
