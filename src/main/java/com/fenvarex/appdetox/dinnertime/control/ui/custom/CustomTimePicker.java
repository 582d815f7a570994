/*
 * A TimePicker that each constructor switches to 24-hour mode, with hour and minute accessors that
 * pick the right TimePicker API for the running SDK level.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class CustomTimePicker extends TimePicker {

	public CustomTimePicker(Context context) {
		super(context);
		configure24HourView();
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure24HourView();
	}

	public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		configure24HourView();
	}

	private void configure24HourView() {
		this.setIs24HourView(true);
	}

	public void setChosenHour(Integer hour) {
		// setHour, setMinute, getHour and getMinute were added in API 23; older devices use the
		// setCurrent and getCurrent methods instead.
		if (Build.VERSION.SDK_INT >= 23) {
			// Unboxes the Integer, so a null hour throws a NullPointerException on API 23 and
			// later.
			super.setHour(hour);
		} else {
			super.setCurrentHour(hour);
		}
	}

	public void setChosenMinute(Integer minute) {
		if (Build.VERSION.SDK_INT >= 23) {
			super.setMinute(minute);
		} else {
			super.setCurrentMinute(minute);
		}
	}

	public Integer getChosenHour() {
		if (Build.VERSION.SDK_INT >= 23) {
			return super.getHour();
		} else {
			return super.getCurrentHour();
		}
	}

	public Integer getChosenMinute() {
		if (Build.VERSION.SDK_INT >= 23) {
			return super.getMinute();
		} else {
			return super.getCurrentMinute();
		}
	}
}
