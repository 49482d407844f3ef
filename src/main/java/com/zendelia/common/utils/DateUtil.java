/*
 * Formats timestamps, parses strings and computes calendar facts, building a new SimpleDateFormat
 * on each call in the default time zone. Formatting errors are printed and give null, while a zero
 * timestamp gives an empty string.
 */
package com.zendelia.common.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    /**
     * These patterns are public and mutable. isSameDay and isSameMonth depend on datePattern and
     * monthPattern.
     */
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String datePattern = "yyyy-MM-dd";
    public static String monthPattern = "yyyy-MM";
    public static String minutePattern = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMDHM = minutePattern;

    /**
     * Moves the instant back eight hours before formatting it in the device's default zone, so on
     * a device set to UTC+8 the output shows the UTC wall time.
     */
    public static String formatDateTimeUtc(long timestamp, String format){
        long utcTimestamp = timestamp - DateUtils.HOUR_IN_MILLIS * 8;
        String date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            date = dateFormat.format(utcTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The zero check comes after formatting, so 0 gives "" even though it would format fine.
        return timestamp == 0 ? "" : date;
    }

    public static String getStringByFormat(long timestamp, String format) { return formatTimestamp(timestamp, format); }

    public static String timestampToDate(long timestamp, String format) { return formatTimestamp(timestamp, format); }

    public static String nowDate(String format) { return formatNow(format); }

    public static String formatNow(String format){
        String date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            date = dateFormat.format(new GregorianCalendar().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * field is a Calendar field constant. For example, (Calendar.DAY_OF_MONTH, 3) gives the millis
     * three days from now, and a negative amount goes back. If add throws, the current time is
     * returned.
     */
    public static long getTimeAfterNow(int field, int date){
        try {
            GregorianCalendar now = new GregorianCalendar();
            now.add(field, date);
            return now.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static int getCurrentMonthDays(){
        return getMonthDays(System.currentTimeMillis());
    }

    /**
     * Returns null when parsing fails. An invalid pattern throws from the constructor, which is
     * outside the try.
     */
    public static Date parseDate(String date, String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date result = null;
        try {
            result = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Rolling day 1 back by one wraps within the same month to its last day without changing the
     * month. In a February of a leap year this gives 29.
     */
    public static int getMonthDays(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        return maxDay;
    }

    public static String formatTimestamp(long timestamp, String format) {
        String date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            date = dateFormat.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp == 0 ? "" : date;
    }

    /**
     * Compares the formatted strings in the default zone. A zero time formats to "", so 0 against
     * 0 counts as the same day and 0 against any other time does not.
     */
    public static boolean isSameDay(long time1, long time2){
        String date1 = formatTimestamp(time1, DateUtil.datePattern);
        String date2 = formatTimestamp(time2, DateUtil.datePattern);
        return date1.equals(date2);
    }

    public static boolean isSameMonth(long time1, long time2){
        String date1 = formatTimestamp(time1, DateUtil.monthPattern);
        String date2 = formatTimestamp(time2, DateUtil.monthPattern);
        return date1.equals(date2);
    }

    /**
     * Expects an English RFC 1123 style date. On a parse failure it returns the current time
     * rather than null.
     */
    public static Date parseHttpDate(String context){
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date date = null;
        try {
            Long ldate = sdf.parse(context).getTime();
            date = new Date(ldate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }
}
