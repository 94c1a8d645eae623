package dornera.com.cloudcontrol.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the platform writes them: "yyyy-MM-dd HH:mm:ss", and times of day as "HH:mm". */
public class DateUtil {

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** For the main thread; other threads use formatDatetime. */
    public static final DateFormat datetimeFormat = new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault());

    public static long currentTimeMillisLong() {
        return System.currentTimeMillis();
    }

    public static String formatDatetime(long millis) {
        return new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimeforMM(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static Date timeMillisToDate(long millis) {
        return new Date(millis);
    }

    public static Date DateAddDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date DateAddMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /** "yyyy-MM-dd HH:mm:ss" to a date; null if the text is not one. */
    public static Date StringDateTime(String text) {
        return parse(DATETIME_PATTERN, text);
    }

    /** "HH:mm" to that time on 1 January 1970, so times of day compare; null if the text is not one. */
    public static Date StringTime(String text) {
        return parse("HH:mm", text);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
