package dornera.com.cloudcontrol.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dornera.com.cloudcontrol.bean.HisDevData;

/** Time ranges of history queries. */
public class TimeUtil {

    /** Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time; 0 if the text is not one. */
    public static long getDateSeconds(String datetime) {
        Date date = DateUtil.StringDateTime(datetime);
        return date == null ? 0 : date.getTime() / 1000;
    }

    /** The default range of the time dialog: 0 gives the start of today, 1 now ("yyyy-MM-dd HH:mm:ss"). */
    public static String getStartOrEndTime(int which) {
        Calendar calendar = Calendar.getInstance();
        if (which == 0) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        return DateUtil.formatDatetime(calendar.getTimeInMillis());
    }

    /**
     * Thins records sorted by time to one every interval minutes, counted from time (seconds):
     * a record is kept when it is the first at or after the next mark. 30-minute marks from 08:00
     * keep 08:00, 08:30, 09:05 of 08:00, 08:10, 08:30, 09:05, 09:20.
     */
    public static List<HisDevData> AlgorithmOfSelectTime(List<HisDevData> list, int interval, long time) {
        if (list == null || interval <= 0) {
            return list;
        }
        long step = interval * 60L;
        long next = time;
        List<HisDevData> kept = new ArrayList<>();
        for (HisDevData data : list) {
            long seconds = data.getRecordTimeStamp() / 1000;
            if (seconds >= next) {
                kept.add(data);
                next += ((seconds - next) / step + 1) * step;
            }
        }
        return kept;
    }
}
