/*
 * Holds a start timestamp and a map from string keys to StationForecast, both exposed through
 * getters only.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.util.HashMap;

public class StationForecasts {
	long start;
	@NotNull
	HashMap<String, StationForecast> data;
	
	public HashMap<String, StationForecast> getData() {
		return data;
	}
	
	public long getStart() {
    return start;
  }
}
