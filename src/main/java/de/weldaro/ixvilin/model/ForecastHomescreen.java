/*
 * Maps string keys to integer values, adding nothing beyond HashMap.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

public class ForecastHomescreen extends HashMap<String, Integer> {

	private static final long serialVersionUID = 1L;

}
