/*
 * Formats and parses dates for display in Chinese, using the device's default time zone through
 * Calendar and the system clock. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads. It also turns birth dates into an age and a zodiac sign.
 */
package com.nornetia.elohas.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Thirteen entries: index 12 repeats the first sign, so late December wraps back to it.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每月中星座交替的日期
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 毫秒时间戳，用作页面地址的防缓存参数
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 按 format 解析，失败时为 null
     */
    public static Date parseTime(String format, String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 的时间按 format 输出，解析失败时原样返回
     */
    public static String formatTime(String format, String time) {
        Date date = parseTime(FULL_FORMAT, time);
        // Null input becomes an empty string rather than null.
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 今天、昨天或 MM-dd
     */
    public static String formatDay(Date date) {
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "今天";
        }
        // Stepping back one day rolls into the previous year when needed, so on the first day of a
        // year the last day of the prior year still counts as yesterday.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    public static String getFriendlyTime(Date date) {
        if (date == null) {
            return "";
        }
        // Dates in the future give a negative count and so read as 刚刚; 90 minutes ago gives 1小时前
        // through integer division.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * from 到 to（毫秒）之间的时长，如“2天3小时5分”
     */
    public static String getTimeSpan(long from, long to) {
        // Negative spans clamp to zero. For 3065 minutes, days is 2, hours is 51 % 24 = 3 and
        // minutes is 5, giving 2天3小时5分. Hours are printed whenever days are, even when they are 0.
        long minutes = Math.max(0, to - from) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分").toString();
    }

    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Calendar months are zero-based, so one is added to match the 1-based month argument.
        // Before this year's birthday the age drops by one, and it is never below zero.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // Before the cusp day the sign is that month's entry, and from the cusp day on it is the
        // next one: month 1 day 19 gives 摩羯座, and day 20 gives 水瓶座.
        return day < CONSTELLATION_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
