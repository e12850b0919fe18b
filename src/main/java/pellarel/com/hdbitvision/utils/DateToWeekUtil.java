package pellarel.com.hdbitvision.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Today's weekday index and human-readable sizes.
 */
public class DateToWeekUtil {

    /**
     * Today's weekday, 0 = Sunday .. 6 = Saturday (the order of week_array).
     */
    public static int DataToWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * A size in bytes as text with a binary unit and two decimals above bytes, e.g. 1536 gives
     * "1.50KB" and 3 * 1024^3 gives "3.00GB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB", "PB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
