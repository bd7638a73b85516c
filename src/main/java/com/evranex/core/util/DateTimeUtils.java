/*
 * Converts between Date and String with SimpleDateFormat patterns, clears the time of day from a
 * date, and builds a relative "time ago" label in Chinese. The simple and detailed wrappers
 * delegate to covertStr2Date and covertDate2Str, which return null for empty or null input and for
 * unparsable text instead of throwing. Each call creates its own SimpleDateFormat, using the
 * default locale and time zone.
 */
package com.evranex.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期，时间记录工具类
 */
public class DateTimeUtils {
	public static final String SIMPLE_FORMAT = "yyyy-MM-dd";
    public static final String CN_SIMPLE_FORMAT = "yyyy年MM月";// (等于 2014年01月)
    public static final String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String PLAN_CRATE_TIME = "MM月dd日 HH:mm";

	/**
	 * 
	 * @param dateStr 2012-01-01
	 * @return
	 */
	public static Date str2DateSimple(String dateStr) {
		return covertStr2Date(dateStr, SIMPLE_FORMAT);
	}

	/**
	 * 
	 * @param date
	 * @return 2012-01-01
	 */
	public static String date2StrSimple(Date date) {
		return covertDate2Str(date, SIMPLE_FORMAT);
	}

	/**
	 * 
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static Date covertStr2Date(String dateStr, String format) {
		Date date = null;
		if (!TextUtils.isEmpty(dateStr)) {
			SimpleDateFormat sf = new SimpleDateFormat(format);
			try {
				// A parse failure is only printed, so callers get null and must check for it.
				date = sf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String covertDate2Str(Date date, String format) {
		String s = null;
		if (date != null) {
			SimpleDateFormat sf = new SimpleDateFormat(format);
			s = sf.format(date);
		}
		return s;
	}

	/**
	 * @param milliseconds
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String toDateAndTime(long milliseconds) {
		return covertDate2Str(new Date(milliseconds), DETAIL_FORMAT);
	}

	/**
	 * 将某天的时分秒都清0.
	 * 
	 * @param date
	 * @return
	 */
	public static Date clearTimeOfDate(final Date date) {
		// The Calendar uses the default time zone, so "midnight" is local midnight; a null date
		// throws on the next line.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTime());
		clearTime(cal);
		Date newDate = cal.getTime();
		return newDate;
	}

	/**
	 * 
	 * @param cal
	 */
	public static void clearTime(Calendar cal) {
		if (cal != null) {
			// Hour, AM_PM and hour-of-day are all cleared so that none of them can restore the
			// hour when the Calendar recomputes its time.
			cal.clear(Calendar.HOUR);
			cal.clear(Calendar.AM_PM);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MILLISECOND);
		}
	}
	
	
	/**
	 * 返回给定时间距现在有多长时间
	 * @param createAt
	 * @return
	 */
	public static String getInterval(Date createAt) {
		String interval = "0";
		// Elapsed time is whole seconds; a future date gives a negative value, which is clamped to
		// 0 and shown as "刚刚".
		long time =(new Date().getTime() - createAt.getTime()) / 1000;
		if (time <= 0) {
			time = 0;
		}
		if (time == 0) {
			interval = "刚刚";
		} else if (time < 60) {
			interval = time + "秒前";
		} else if (time >= 60 && time < 3600) {
			time = time/60;
			interval = time + "分钟前";
		} else if (time >= 3600 && time < 24 * 3600) {
			time = time / 60 / 60;
			interval = time + "小时前";
		} else if (time >= 24 * 3600  && time < 24 * 3600 * 2) {
			interval = "昨天";
		} else if (time >= 24 * 3600 * 2 && time <= 24 * 3600 * 3) {
			interval = "前天";
		} else if (time >= 24 * 3600 * 3 && time <= 24 * 3600 * 7) {
			// Integer division truncates: 4.5 days (388800 s) becomes 4, so "4天前"; exactly seven
			// days still lands here, and anything longer falls through to a month-and-day string.
			time = time / 60 / 60 / 24;
			interval = time + "天前";
		} else if (time >= 24 * 3600 * 7) {
			interval = covertDate2Str(createAt, "MM月dd日");
		}
		return interval;
	}
}
