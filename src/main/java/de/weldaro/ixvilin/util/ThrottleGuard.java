package de.weldaro.ixvilin.util;

public class ThrottleGuard {

    /**
     * Shared by all callers; the field is static.
     */
    private static long lastCallTime = 0;

    // true if the last unthrottled call was less than 600 ms ago
    public static boolean isThrottled() {
        long now = System.currentTimeMillis();
        // A call within 600 ms of the last accepted call returns true and does not reset the
        // timer.
        if (lastCallTime > now - 600) {
            return true;
        }
        lastCallTime = now;
        return false;
    }

}
