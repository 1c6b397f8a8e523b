package com.jalvatro.hbapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil2 {

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * date之前days天的同一时刻
     */
    public static Date subDays(Date date, int days) {
        return new Date(date.getTime() - days * 86400000L);
    }
}
