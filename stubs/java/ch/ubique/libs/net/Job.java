/*
 * Stand-in for ch.ubique.libs.net.Job from the maker's networking library, which no registry
 * serves. Written from its caller (de/weldaro/ixvilin/map/WeatherStationOverlay.java): a piece of
 * work that BackgroundTask runs off the UI thread.
 */
package ch.ubique.libs.net;

public interface Job<T> {

    T run();
}
