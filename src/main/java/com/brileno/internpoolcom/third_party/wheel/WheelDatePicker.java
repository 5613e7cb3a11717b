package com.brileno.internpoolcom.third_party.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.brileno.internpoolcom.R;

import java.util.Calendar;

/**
 * Date and time wheels on a view inflated from a picker layout, whose NumberPickers are year,
 * month, day, hour and minute; the hour and minute wheels show only with the time flag.
 */
public class WheelDatePicker {

	public int screenHeight;

	private final boolean hasTime;
	private final NumberPicker year, month, day, hour, minute;

	public WheelDatePicker(View view, boolean hasTime) {
		this.hasTime = hasTime;
		year = wheel(view, R.id.year, 1970, 2100);
		month = wheel(view, R.id.month, 1, 12);
		day = wheel(view, R.id.day, 1, 31);
		hour = wheel(view, R.id.hour, 0, 23);
		minute = wheel(view, R.id.minute, 0, 59);
		hour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		minute.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(monthLength);
		month.setOnValueChangedListener(monthLength);
	}

	private static NumberPicker wheel(View view, int id, int min, int max) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		return picker;
	}

	/** Shows a date and time; month is zero-based, as Calendar gives it. */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		this.year.setValue(year);
		this.month.setValue(month + 1);
		fitDays();
		this.day.setValue(day);
		this.hour.setValue(hour);
		this.minute.setValue(minute);
	}

	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** What the wheels show: "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time wheels. */
	public String getTime() {
		String date = String.format("%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
		return hasTime ? date + String.format(" %02d:%02d", hour.getValue(), minute.getValue()) : date;
	}
}
