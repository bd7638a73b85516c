// Stand-in for the Baidu location SDK (a device fix that can't be had here): a located point with its city.
package com.baidu.location;

public class BDLocation {
	private String city;
	private double latitude;
	private double longitude;

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
