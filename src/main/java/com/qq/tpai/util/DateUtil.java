/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps, read in the device's local time zone, into Chinese
 * display text: elapsed time, a compact date, days left, weekday and relative day. Most methods
 * parse with the shared dateFormat, while getSmartDate builds its own formatter. When parsing
 * fails, each method recovers differently: it returns the input unchanged, null, an "ended" status
 * or the current time.
 */
package com.qq.tpai.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static final String TAG = DateUtil.class.getName();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static String getRelativeTime(String timestamp) {
		String result = "";
		if (StringUtils.isNullOrEmpty(timestamp)) {
			result = "";
		} else {
			Date date = null;

			try {
				date = dateFormat.parse(timestamp);
			} catch (ParseException e) {
				LogUtil.info(TAG,
						"DateUtil.socialize() format date error. timestamp: "
								+ timestamp);
				// An unparseable timestamp is returned verbatim instead of as an empty string.
				return timestamp;
			}

			long ms = date.getTime();
			long now = new Date().getTime();
			// The elapsed time is in whole seconds, and a future timestamp gives a negative delay
			// that lands in the first branch.
			long delay = (now - ms) / 1000;

			if (delay < 60) {
				result = "刚刚";
			} else if (delay < 60 * 60) {
				// Long division already floors, so Math.floor does not change the value; for
				// example, a delay of 150 gives 2分钟前.
				result = (int) (Math.floor(delay / 60)) + "分钟前";
			} else if (delay < 60 * 60 * 24) {
				result = (int) (Math.floor(delay / (60 * 60))) + "小时前";
			} else if (delay < 172800) {
				result = "1天前";
			} else if (delay < 60 * 60 * 24 * 30) {
				result = (int) Math.floor(delay / (60 * 60 * 24)) + "天前";
			} else if (delay < 60 * 60 * 24 * 30 * 12) {
				result = (int) Math.floor(delay / (60 * 60 * 24 * 30)) + "个月前";
			} else {
				result = (int) Math.floor(delay / (60 * 60 * 24 * 30 * 12))
						+ "年前";
			}
		}

		return result;
	}

	public static String getSmartDate(String timestamp) {

		String result = null;

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = curFormater.parse(timestamp);
			calendar.setTime(date);
			SimpleDateFormat SdfTime, SdfDate;

			Calendar currentDate = Calendar.getInstance();
			// The day and month are compared only inside the same-year branch, so together they
			// match today's calendar date.
			if (calendar.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
				// 如果是当年
				if (calendar.get(Calendar.DAY_OF_MONTH) == currentDate
						.get(Calendar.DAY_OF_MONTH)
						&& calendar.get(Calendar.MONTH) == currentDate
								.get(Calendar.MONTH)) {
					// 如果是当天
					SdfTime = new SimpleDateFormat("HH:mm");
					result = SdfTime.format(date);
				} else {
					// 如果不是当天
					SdfDate = new SimpleDateFormat("MM-dd HH:mm");
					result = SdfDate.format(date);
				}
			} else {
				// 如果不是当年
				SdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				result = SdfDate.format(date);
			}
		} catch (ParseException e) {

			LogUtil.errorReported(TAG, "ateUtil.socialize() format date error. timestamp: " + timestamp);
		}

		// This stays null when parsing fails.
		return result;
	}

	public static HashMap<String, String> getRemainingDays(String timestamp) {
		HashMap<String, String> result = new HashMap<String, String>();

		Date end = null;
		try {
			end = dateFormat.parse(timestamp);
			Date now = new Date();

			long remainingMs = end.getTime() - now.getTime();
			// Truncation turns anything under a day into 0, which the text shows as 1; for
			// example, 30 hours left shows 剩1天.
			int remainingDays = (int) (remainingMs / (24 * 3600 * 1000));
			if (remainingMs >= 0) {
				result.put("text", "剩" + (remainingDays == 0 ? 1 : remainingDays)
						+ "天");
				result.put("status", "inProgress");
			} else {
				result.put("text", "已结束");
				result.put("status", "end");
			}
		} catch (ParseException e) {
			result.put("text", "已结束");
			result.put("status", "end");
		}

		return result;
	}

	public static java.util.Date parseDate(String timestamp) {
		// Starting from now means bad input silently returns the current time.
		java.util.Date date = new java.util.Date();
		try {
			date = dateFormat.parse(timestamp);
		} catch (ParseException e) {
		}
		return date;
	}

	public static String getChineseWeekday(String timestamp) {
		String result = "";
		if (StringUtils.isNullOrEmpty(timestamp)) {
			result = "";
		} else {
			Date date = null;

			try {
				date = dateFormat.parse(timestamp);
			} catch (ParseException e) {
				LogUtil.info(TAG,
						"DateUtil.socialize() format date error. timestamp: "
								+ timestamp);
				return timestamp;
			}

			// Date.getDay counts from 0 for Sunday to 6 for Saturday.
			int weekday = date.getDay();
			switch (weekday) {
			case 0:
				result = "星期天";
				break;
			case 1:
				result = "星期一";
				break;
			case 2:
				result = "星期二";
				break;
			case 3:
				result = "星期三";
				break;
			case 4:
				result = "星期四";
				break;
			case 5:
				result = "星期五";
				break;
			case 6:
				result = "星期六";
				break;
			default:
				break;
			}
		}

		return result;
	}

	public static String getRelativeDay(String timestamp) {
		String result = "";
		if (StringUtils.isNullOrEmpty(timestamp)) {
			result = "";
		} else {
			Date date = null;

			try {
				date = dateFormat.parse(timestamp);
			} catch (ParseException e) {
				LogUtil.info(TAG,
						"DateUtil.socialize() format date error. timestamp: "
								+ timestamp);
				return timestamp;
			}

			long ms = date.getTime();
			Date now = new Date();
			long delay = (now.getTime() - ms) / 1000;

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Adding the zone and DST offsets before dividing by a day's milliseconds turns each
			// instant into a local day number. The difference therefore counts calendar days:
			// 23:30 yesterday against 00:10 today gives 1, even though only 40 minutes passed.
			int thenDay = (int) ((ms + cal.get(Calendar.ZONE_OFFSET) + cal
					.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L));
			cal.setTime(now);
			int today = (int) ((now.getTime() + cal.get(Calendar.ZONE_OFFSET) + cal
					.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L));
			int difference = today - thenDay;

			if (difference == 0) {
				result = "今天";
			} else if (difference == 1) {
				result = "昨天";
			} else if (difference > 1 && difference < 31) {
				result = difference + "天前";
			} else if (delay < 60 * 60 * 24 * 30 * 12) {
				result = (int) Math.floor(delay / (60 * 60 * 24 * 30)) + "个月前";
			} else {
				result = (int) Math.floor(delay / (60 * 60 * 24 * 30 * 12))
						+ "年前";
			}
		}

		return result;
	}
}
