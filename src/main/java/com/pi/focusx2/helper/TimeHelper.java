/*
 * Converts millisecond positions to HH:MM:SS text and bounds-checks a pair of pre and post offsets
 * in seconds.
 */
package com.pi.focusx2.helper;

public final class TimeHelper {

    /**
     * Example: 3725000 ms is 3725 s, which splits into 1 h, 2 min and 5 s and gives "01:02:05";
     * hours never wrap.
     */
    public static String getProgressString(long currentPos) {
        long seconds = currentPos / 1000;

        long hours = seconds / 3600;
        seconds %= 3600;
        long minutes = seconds / 60;
        seconds %= 60;
        seconds %= 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * The pair is valid only when MINIMUM_PRE <= pre <= 0 and 0 <= post <= MAXIMUM_POST.
     */
    public static boolean isPrePostValid(int pre, int post) {
        // Ensure input is valid
        if (!(pre <= 0)) return false;
        if (!(post >= 0)) return false;
        if (pre < Constants.ValidationHelper.MINIMUM_PRE) return false; // Limit to 5 minutes
        if (post > Constants.ValidationHelper.MAXIMUM_POST) return false; // Limit to 5 minutes
        return true;
    }
}
