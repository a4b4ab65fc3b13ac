/*
 * Deprecated time series per key: start, timeStep and one int array per key in data. validateData
 * rejects any entry that is null or empty, and getDataMax folds all arrays into one maximum per
 * index.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;
import ch.ubique.libs.net.annotation.ValidationMethod;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

@Deprecated
public class WarningForecast<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	private long timeStep;
	private long start;
	@NotNull
	protected HashMap<T, int[]> data;
	private Integer[] dataMax = null;

	@ValidationMethod
	private boolean validateData() {
		for (int[] x : data.values())
			if (x == null || x.length == 0)
				return false;
		return true;
	}

	public HashMap<T, int[]> getData() {
		return data;
	}

	/**
	 * Computed once and cached in dataMax, so later changes to data are not reflected. The length
	 * is that of the longest array, so {a: [1,5], b: [3,2,7]} gives [3,5,7]. Every slot is filled,
	 * because the longest array reaches each index; an empty data map gives an empty array.
	 */
	public Integer[] getDataMax() {
		if (dataMax == null) {
			int dataLen = 0;
			Collection<int[]> values = data.values();
			for (int[] x : values)
				dataLen = Math.max(dataLen, x.length);
			dataMax = new Integer[dataLen];
			for (int[] x : values) {
				for (int i = 0; i < x.length; ++i) {
					dataMax[i] = dataMax[i] == null ? 0 : dataMax[i];
					dataMax[i] = Math.max(dataMax[i], x[i]);
				}
			}
		}
		return dataMax;
	}

	public long getStart() {
		return start;
	}

	public long getTimeStep() {
		return timeStep;
	}
}
