package de.weldaro.ixvilin.base;

/**
 * Marker interface for fragments that are pushed with a fade transition
 * instead of sliding in from the bottom on tablets.
 */
public interface FadeTransitionMarker {
}
