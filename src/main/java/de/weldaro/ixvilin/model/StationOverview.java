/*
 * Deprecated map from string keys to arrays of forecast entries, adding no members.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

@Deprecated
public class StationOverview extends HashMap<String,ForecastEntry[]> {

	private static final long serialVersionUID = 1L;
}
