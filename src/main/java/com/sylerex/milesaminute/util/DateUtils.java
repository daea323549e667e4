/*
 * Small date helpers for item timings and labels.
 */
package com.sylerex.milesaminute.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

public class DateUtils {

    private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;

    /**
     * Whole hours from the second timestamp to the first.
     */
    public static long getHoursDiff(Timestamp later, Timestamp earlier) {
        // Integer division truncates toward zero: 90 minutes gives 5,400,000 / 3,600,000 = 1, and
        // minus 90 minutes gives -1.
        return (later.getTime() - earlier.getTime()) / MILLIS_PER_HOUR;
    }

    /**
     * The date as a person reads it, such as "March 7, 2015".
     */
    public static String getDateDisplay(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }
}
