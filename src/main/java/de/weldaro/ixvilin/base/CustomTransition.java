/*
 * Transition kinds that pushes pass to BaseActivity.commitFragment.
 */
package de.weldaro.ixvilin.base;

public enum CustomTransition {
    SLIDE_IN_BOTTOM,
    SLIDE_IN_SIDE,
    FADE
}
