/*
 * Serializable record holding an id, two int position values and a weight, like Park but without a
 * type or nested list.
 */
package app.parks;

import java.io.Serializable;

public class SubPark implements Serializable {
	private String id;
	private int lat;
	private int lng;
	/**
	 * Stays 0 until setWeight is called.
	 */
	private int weight;

	public String getId() {
		return id;
	}

	public int getLat() {
		return lat;
	}

	public int getLng() {
		return lng;
	}

	public int getWeight() {
		return weight;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setLat(int value) {
		this.lat = value;
	}

	public void setLng(int value) {
		this.lng = value;
	}

	public void setWeight(int value) {
		this.weight = value;
	}
}
