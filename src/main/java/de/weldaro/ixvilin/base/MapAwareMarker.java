/*
 * Marker for screens that toggle the tablet drawer and report transitions to the map.
 */
package de.weldaro.ixvilin.base;

public interface MapAwareMarker {
}
