/*
 * Marker: on tablets the navigation icon toggles MainActivity's drawer.
 */
package de.weldaro.ixvilin.base;

public interface MainBackMarker {
}
