/*
 * CalendarView subclass adding no behaviour; it offers only the Context constructor.
 */
package com.gallalia.gotime.wight;

import android.content.Context;
import android.widget.CalendarView;

public class MyClaenderView extends CalendarView {

	public MyClaenderView(Context context) {
		super(context);
	}

}
