/*
 * Address record whose fields start as empty strings rather than null.
 */
package positioning.result;

public class Node {
	
	public String country = "";	
	public String province = "";
	public String city = "";
	public String district = "";
    public String street = "";
    public String streetNumber = "";
    public String mac = "";

    public void setMac(String mac) { this.mac = mac; }
    
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
    /**
     * Joins six address parts with commas, country first; mac is left out.
     */
    public String toString() {
        return country + "," + province + "," + city + "," + district + ","
                + street + "," + streetNumber;
    }

}
