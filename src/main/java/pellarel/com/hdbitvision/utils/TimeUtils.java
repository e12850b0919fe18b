package pellarel.com.hdbitvision.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps to text and back, in the default time zone. Numeric stamps may be in seconds or in
 * milliseconds: a value below 100,000,000,000 (year 5138 in seconds, 1973 in milliseconds) is
 * taken as seconds.
 */
public class TimeUtils {
    private static final long SECONDS_LIMIT = 100000000000L;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds from a numeric stamp in seconds or milliseconds.
     */
    static long toMillis(String time) {
        long value = Long.parseLong(time.trim());
        return Math.abs(value) < SECONDS_LIMIT ? value * 1000 : value;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A stamp as "yyyy-MM-dd", e.g. the day a picture was taken.
     */
    public static String getStringToDate(String time) {
        return format("yyyy-MM-dd", toMillis(time));
    }

    /**
     * A stamp in the given pattern. A text that is not a number is read as "yyyy-MM-dd HH:mm:ss"
     * first; anything else throws.
     */
    public static String getStringToDate(String time, String pattern) {
        long millis;
        try {
            millis = toMillis(time);
        } catch (NumberFormatException e) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time.trim()).getTime();
            } catch (ParseException pe) {
                throw new IllegalArgumentException("not a time: " + time, pe);
            }
        }
        return format(pattern, millis);
    }

    /**
     * A "yyyy-MM-dd" day as the seconds since the epoch of its local midnight; "" if the text is
     * not a date.
     */
    public static String getTime(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A numeric stamp (seconds or milliseconds) in the given pattern, e.g. "HH:mm:ss".
     */
    public static String getDateToString(long time, String pattern) {
        return format(pattern, Math.abs(time) < SECONDS_LIMIT ? time * 1000 : time);
    }

    /**
     * Milliseconds as "yyyy-MM-dd".
     */
    public static String timeDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * A stamp as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeMillisecond(String time) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(time));
    }

    /**
     * A stamp as "yyyy-MM-dd HH:mm"; a text that is not a number is returned as it is.
     */
    public static String timedate(String time) {
        if (time == null) {
            return "";
        }
        try {
            return format("yyyy-MM-dd HH:mm", toMillis(time));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
