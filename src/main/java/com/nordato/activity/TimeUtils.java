/*
 * Builds display strings for the current clock time and date. getCurrentTime formats as hours and
 * minutes, choosing a 24-hour or 12-hour clock through isUsing24HourClock, where a stored
 * preference wins over the system setting. getCurrentDate formats today with a pattern read from
 * the same preference file.
 */
package com.nordato.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.nordato.R;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


	public static String getCurrentTime(Context context) {
		Calendar calendar = Calendar.getInstance();
		System.out.println("test utill class"+calendar);
		calendar.setTimeInMillis(System.currentTimeMillis());
		String currenttim = formatTime(context, calendar);
		System.out.println("test utill class123"+currenttim);
		System.out.println("test utill class12345"+currenttim);
		return currenttim;
	}

	/**
	 * Zero-pads both fields to two digits: on a 24-hour clock 9:05 gives "09:05"; on a 12-hour
	 * clock 12:30 PM has HOUR 0 and gives "12:30", and 3:07 PM gives "03:07", with no AM/PM
	 * marker.
	 */
	private static String formatTime(Context context, Calendar calendar) {
		StringBuilder stringbuilder = new StringBuilder(5);
		if (isUsing24HourClock(context)) {
			if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
				stringbuilder.append("0");
			}
			stringbuilder.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
		} else if (calendar.get(Calendar.HOUR) == 0) {
			stringbuilder.append("12");
		} else {
			if (calendar.get(Calendar.HOUR) < 10) {
				stringbuilder.append("0");
			}
			stringbuilder.append(String.valueOf(calendar.get(Calendar.HOUR)));
		}
		stringbuilder.append(":");
		if (calendar.get(Calendar.MINUTE) < 10) {
			stringbuilder.append("0");
		}
		stringbuilder.append(String.valueOf(calendar.get(Calendar.MINUTE)));
		return stringbuilder.toString();
	}

	public static String getCurrentDate(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences((String) null, 0);
		// With no stored pattern, "EEEE, MMM dd" gives the full weekday name, short month and
		// two-digit day.
		String s = sharedpreferences.getString(context.getString(R.string.SHARED_PREF_NORDATO_DATE_FORMAT), "EEEE, MMM dd");
		CharSequence charsequence = android.text.format.DateFormat.format(s, new Date(System.currentTimeMillis()));
		return (String) charsequence;
	}



	private static boolean isUsing24HourClock(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences((String) null, 0);
		// The stored boolean is used only when the key exists; otherwise the device's own 24-hour
		// setting decides.
		if (sharedpreferences.contains(context.getString(R.string.SHARED_PREF_NORDATO_24HOURS))){
			return sharedpreferences.getBoolean(context.getString(R.string.SHARED_PREF_NORDATO_24HOURS), true);
		}
		return android.text.format.DateFormat.is24HourFormat(context);
	}
}
