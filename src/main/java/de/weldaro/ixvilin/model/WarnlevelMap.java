/*
 * Maps integer keys to integer levels; WarningOverview uses it for its warnings.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

public class WarnlevelMap extends HashMap<Integer, Integer> {

	private static final long serialVersionUID = 1L;

}
