package de.weldaro.ixvilin.util;

/**
 * A screen on top of the activity that may handle Back itself (e.g. to close an open drawer or
 * popup) before the activity does.
 */
public interface LocationUpdateListener {

    /** True when the screen handled Back and the activity must not. */
    boolean onBackPressed();
}
