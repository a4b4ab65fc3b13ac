/*
 * Pairs an Ort with a weather station id and name. The id, name and location come from the Ort, so
 * plzort must be set before those getters or equals are called. setOrt can swap the Ort later,
 * while the station fields stay fixed after construction.
 */
package de.weldaro.ixvilin.model;

import android.location.Location;

import java.io.Serializable;

public class Favorite implements Serializable {
	private static final long serialVersionUID = 4878450306477975364L;

	Ort plzort;
	String weatherstation_id;
	String weatherstation_name;

	public Favorite(Ort plzort, String weatherstation_id, String weatherstation_name) {
		this.plzort = plzort;
		this.weatherstation_id = weatherstation_id;
		this.weatherstation_name = weatherstation_name;
	}

    public void setOrt(Ort p){
        this.plzort=p;
    }

    public String getID() {
        return plzort.getID();
	}

	public Location getLocation() {
		return plzort.getLocation();
	}

	public String getName() {
		return plzort.getName();
	}

	public Ort getPLZOrt() {
		return plzort;
	}

	public String getWeatherstation_id() {
		return weatherstation_id;
	}

	public String getWeatherstation_name() {
		return weatherstation_name;
	}

	/**
	 * Two favorites are equal when the Ort id, Ort name and station id all match; the station name
	 * plays no part.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Favorite) {
			Favorite other = (Favorite) o;
			// getID and getName delegate to plzort, so a null Ort on either side throws
			// NullPointerException here.
			if (getID().equals(other.getID())) {
				if (getName().equals(other.getName())) {
					// A null station id on this favorite throws here, while a null on the other
					// side simply yields false.
					if (weatherstation_id.equals(other.weatherstation_id)) {
						result = true;
					}
				}
			}
		}
		return result;
	}
}
