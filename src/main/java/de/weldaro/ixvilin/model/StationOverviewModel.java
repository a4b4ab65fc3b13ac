/*
 * Map from string keys to station forecast models, adding no members.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

public class StationOverviewModel extends HashMap<String, StationForecastModel> {

    private static final long serialVersionUID = 1L;
}
