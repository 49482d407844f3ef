package com.zendelia.common.utils.commonutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String formatMillis(long millis, String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(millis));
    }


    public static String formatDate(Date date, String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String formatNow(String format){
        return formatDate(new Date(), format);
    }

    /**
     * week is a Calendar.DAY_OF_WEEK value. It lands in the current week as China counts it, from
     * Monday to Sunday, and the current time of day is kept.
     */
    public static Date getChinaDateOfWeek(int week){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, week);
        return calendar.getTime();
    }
}
