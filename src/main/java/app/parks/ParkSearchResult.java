/*
 * Serializable pairing of an int confidence with a list of Park objects, built empty or from both
 * values and changed through setters.
 */
package app.parks;

import java.io.Serializable;
import java.util.List;

public class ParkSearchResult implements Serializable {
	private int confidence;
	private List<Park> parkList;
	
	/**
	 * Leaves confidence at 0 and parkList null.
	 */
	public ParkSearchResult(){

	}
	
	public ParkSearchResult(int confidence, List<Park> parkList){
		this.confidence=confidence;
		this.parkList=parkList;
	}

	public int getConfidence() {
		return confidence;
	}

	public List<Park> getParkList() {
		return parkList;
	}

	public void setConfidence(int value) {
		this.confidence = value;
	}

	public void setParkList(List<Park> value) {
		this.parkList = value;
	}
}
