/*
 * Turns durations into short English phrases and parses UTC timestamps into dates.
 * millisToLongDHMS works in milliseconds with the class constants, timeInSecondsAgo works in
 * seconds with its own local constants, and parseDateTime stands alone; no state is kept between
 * calls.
 */
package com.cyralio.hystersisters.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeHumanReadable {

	public final static long ONE_SECOND = 1000;
	public final static long SECONDS = 60;

	public final static long ONE_MINUTE = ONE_SECOND * 60;
	public final static long MINUTES = 60;

	public final static long ONE_HOUR = ONE_MINUTE * 60;
	public final static long HOURS = 24;

	public final static long ONE_DAY = ONE_HOUR * 24;

	/**
	 * converts time (in milliseconds) to a human-readable string that names
	 * only its largest unit, e.g. "2 days" or "5 minutes"
	 */

	public static String millisToLongDHMS(long duration) {
		String res = "";
		StringBuffer res1 = new StringBuffer();
		long temp = 0;
		// Anything under one second, negatives included, skips every branch and yields "0 second".
		if (duration >= ONE_SECOND) {
			// Only the largest nonzero unit is written; e.g. 7,200,000 ms has 0 days, then 2 hours
			// with nothing left, giving "2 hours".
			temp = duration / ONE_DAY;
			if (temp > 0) {
				duration -= temp * ONE_DAY;
				// A space is added when at least a minute remains, though nothing follows it, so
				// 90,000,000 ms returns "1 day ".
				res1.append(temp).append(" day")
						.append(temp > 1 ? "s" : "")
						.append(duration >= ONE_MINUTE ? " " : "");
				res = res1.toString();
			} else {
				temp = duration / ONE_HOUR;
				if (temp > 0) {
					duration -= temp * ONE_HOUR;
					res1.append(temp).append(" hour")
							.append(temp > 1 ? "s" : "")
							.append(duration >= ONE_MINUTE ? " " : "");
					res = res1.toString();
				} else {
					temp = duration / ONE_MINUTE;
					if (temp > 0) {
						duration -= temp * ONE_MINUTE;
						res1.append(temp).append(" minute")
								.append(temp > 1 ? "s" : "");
						res = res1.toString();
					} else {
						temp = duration / ONE_SECOND;
						if (temp > 0) {
							res1.append(temp).append(" second")
									.append(temp > 1 ? "s" : "");
							res = res1.toString();
						} else {
							res = res1.toString();
						}

					}
				}

			}

		} else {
			res += "0 second";
		}

		return res;
	}

	/**
	 * Integer division truncates at each step, so 10,799 seconds gives 179 minutes, then 2,
	 * reading "2 hours ago".
	 */
	public static String timeInSecondsAgo(long time) {
		long seconds = time;
		final long MINUTE_IN_SECONDS = 60;
		final long HOUR_IN_SECONDS = MINUTE_IN_SECONDS * 60;
		final long DAY_IN_SECONDS = HOUR_IN_SECONDS * 24;
		final long MONTH_IN_SECONDS = 2629743;

		String result = "";
		if (seconds < 1) {
			result = "just now";
		} else if (seconds < MINUTE_IN_SECONDS) {
			result = "less than a minute ago";

		} else if (seconds < HOUR_IN_SECONDS) {
			int diff = Math.round(seconds / MINUTE_IN_SECONDS);
			result = diff + " minutes ago";

		} else if (seconds < DAY_IN_SECONDS) {
			int diff = Math.round((seconds / MINUTE_IN_SECONDS) / 60);
			result = diff + " hours ago";

		} else if (seconds < MONTH_IN_SECONDS) {
			int diff = Math.round(((seconds / MINUTE_IN_SECONDS) / 60) / 24);
			result = diff + " days ago";
		} else {
			int diff = Math.round(((seconds / MINUTE_IN_SECONDS) / 60) / 24);
			result = diff + " days ago";

		}
		return result;
	}

	public static Date parseDateTime(String dtStart) {

		// The Z is matched as a literal, and setting UTC makes the text read as UTC rather than in
		// the JVM's default zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = format.parse(dtStart);
			System.out.println(date);
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and null is returned, so callers must
			// check for null.
			e.printStackTrace();
		}

		return date ;
	}

}
