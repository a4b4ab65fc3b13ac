/*
 * Receives time changes with the animation state, section loading-state changes, and loading
 * errors.
 */
package de.weldaro.ixvilin.animationen;

public interface AnimationControllerCallback {

    public void onTimeChanged(long time, boolean isAnimating);

    public void onSectionLoadingStateChanged();

    public void onSectionLoadingError(Exception exception);

}
