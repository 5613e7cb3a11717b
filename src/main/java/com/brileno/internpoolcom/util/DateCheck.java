package com.brileno.internpoolcom.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/** Date text checks. */
public class DateCheck {

	/** True when the whole text parses strictly with the pattern. */
	public static boolean isValid(String date, String pattern) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}
}
