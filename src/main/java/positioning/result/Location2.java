/*
 * Point with longitude, latitude and accuracy radius in metres, whose setters round coordinates to
 * seven decimal places and whose toString emits a JSON fragment.
 */
package positioning.result;

import java.math.BigDecimal;

public class Location2 {

    public double lon;  	//经度
    public double lat;  	//纬度
    public int radius;  	//精度(米）

    public Location2() {
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 116.12345675 rounds half
        // up to 116.1234568; writing the public field directly skips this rounding.
        this.lat = BigDecimal.valueOf(lat).setScale(7, BigDecimal.ROUND_HALF_UP)
                             .doubleValue();
    }

    public int getRadius() {
        return radius;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = BigDecimal.valueOf(lon).setScale(7, BigDecimal.ROUND_HALF_UP)
                             .doubleValue();
    }

    public String toString() {
        String pname = "\"lon\":";
        String value = pname + lon;
        pname = ",\"lat\":";
        value = value + pname + lat;
        pname = ",\"radius\":";
        value = value + pname + radius;
        return "\"pos\":{" + value + "}";
    }
}
