/*
 * Bundles a city with its coordinates in public fields; the constructor takes longitude before
 * latitude.
 */
package com.evranex.agent.model;

/**
 * A located city with its coordinates.
 */
public class LocationInfo {

	public String city;
	public double longitude;
	public double latitude;

	public LocationInfo(String city, double longitude, double latitude) {
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
	}
}
