/*
 * Maps string keys to arrays of ForecastEntry, serializable through HashMap.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

@Deprecated
public class Forecast extends HashMap<String, ForecastEntry[]> {

	private static final long serialVersionUID = 1L;

}
