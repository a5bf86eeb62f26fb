package car.wuba.saas.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the lists show them. */
public class DateUtil {

    /**
     * A time in millis as "今天 HH:mm" on the current day, "昨天 HH:mm" on the day before, and
     * "yyyy-MM-dd HH:mm" otherwise, in the device's time zone.
     */
    public static String formatDateYesterday(long time) {
        // Calendar arithmetic rather than adding 86400000 ms, so a 23 or 25 hour day still ends at
        // midnight.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();
        // From yesterday's midnight, two days on is tomorrow's midnight, the end of today.
        day.add(Calendar.DAY_OF_MONTH, 2);
        long tomorrow = day.getTimeInMillis();

        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        // A time from tomorrow on falls through to the full date.
        if (time >= today && time < tomorrow) return "今天 " + clock;
        if (time >= yesterday && time < today) return "昨天 " + clock;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
