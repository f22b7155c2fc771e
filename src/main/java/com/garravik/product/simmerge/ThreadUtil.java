package com.garravik.product.simmerge;

/**
 * Thread helpers.
 */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and is kept set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for callers to
            // see.
            Thread.currentThread().interrupt();
        }
    }
}
