/*
 * Static date helpers for formatting, for shifting by days or minutes, and for mapping the hour so
 * that a midnight run reads as 24.
 */
package com.jalvatro.hbapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    public static String date2Str(Date date, String pattern) {
        // A new SimpleDateFormat for each call, since one instance must not be shared across
        // threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * date之前days天的同一时刻
     */
    public static Date subDays(Date date, int days) {
        // The L suffix makes the product long, so days above 24 do not overflow int; each step is
        // a fixed 24-hour span, not a calendar day.
        return new Date(date.getTime() - days * 86400000L);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * date前后移动minutes分钟后按pattern格式化，如跑批传-300，零点的跑批记为刚结束的那一天
     */
    public static String getPreTime(Date date, int minutes, String pattern) {
        // Example: 00:00 with -300 gives 19:00 of the previous day.
        return date2Str(new Date(date.getTime() + minutes * 60000L), pattern);
    }

    /**
     * date前后移动days天的日期 yyyy-MM-dd，如"-1"为前一天
     */
    public static String getNextDay(Date date, String days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over month and year, e.g. the 1st with -1 gives the last day of the
        // prior month; a non-numeric days throws NumberFormatException.
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
        return date2Str(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * date的小时，零点记为24，与跑批的整点8，16，24对应
     */
    public static int getCurrentTimeHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour == 0 ? 24 : hour;
    }
}
