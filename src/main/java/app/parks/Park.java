/*
 * Mutable serializable park record with an id, a type, two int position values, a weight and a
 * list of SubPark entries, all read and written through plain getters and setters without checks.
 */
package app.parks;

import java.io.Serializable;
import java.util.List;

public class Park implements Serializable {
	private String id;
	private String type;
	private int lat;
	private int lng;
	private int weight;
	/**
	 * Null until setSubParks is called; the list is stored and returned as passed, so caller
	 * changes show through.
	 */
	private List<SubPark> subParks;

	public String getId() {
		return id;
	}

	public int getLat() {
		return lat;
	}

	public int getLng() {
		return lng;
	}

	public List<SubPark> getSubParks() {
		return subParks;
	}

	public String getType() {
		return type;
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

	public void setSubParks(List<SubPark> value) {
		this.subParks = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setWeight(int value) {
		this.weight = value;
	}
}
