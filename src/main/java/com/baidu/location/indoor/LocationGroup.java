/*
 * Keeps a named group of Location points and averages the latitude and longitude of the first
 * batch into centroid. A null or empty array leaves name, locations and centroid null.
 */
package com.baidu.location.indoor;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class LocationGroup {
	public String name = null;
	public List<Location> locations;
	public Location centroid = null;

	public LocationGroup(String name, Location[] locations) {
		if ((locations == null) || (locations.length <= 0)) {
			return;
		}

		accumulateLocations(locations);

		this.name = name;
	}

	/**
	 * Arithmetic mean of the degree values: points (10, 20) and (12, 24) give a centroid of (11,
	 * 22). centroid is filled only while it is still null.
	 */
	private void accumulateLocations(Location[] locations) {
		if ((locations == null) || (locations.length <= 0)) {
			return;
		}

		if (this.locations == null) {
			this.locations = new ArrayList();
		}

		double latSum = 0.0D;
		double lonSum = 0.0D;
		for (int i = 0; i < locations.length; i++) {
			latSum += locations[i].getLatitude();
			lonSum += locations[i].getLongitude();

			this.locations.add(locations[i]);
		}

		if (centroid == null) {
			centroid = new Location(StringDecoder.decode(new byte[] {}, new byte[] {}));
			centroid.setLatitude(latSum / locations.length);
			centroid.setLongitude(lonSum / locations.length);
		}
	}

	public String getName() {
		return name;
	}
}
