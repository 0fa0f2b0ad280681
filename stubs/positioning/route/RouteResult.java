// Stand-in for the location protocol's route result, which is not served: the values RouteCodec.toResponse sets.
package positioning.route;

import positioning.result.GeoEntry;
import positioning.result.Location2;
import positioning.result.LocationResult;

import java.util.ArrayList;
import java.util.List;

public class RouteResult {
    public String appId, version, mac, key, cellTag, routeInfo;
    public LocationResult location;
    public List<Location2> points;
    public short cellId, lac;
    public byte cellType, netType;
    public boolean timestamp;
    public ArrayList<GeoEntry> entries;
    public byte[] extra;
    public long requestTime;

    public void setAppId(String appId) { this.appId = appId; }
    public void setVersion(String version) { this.version = version; }
    public void setLocation(LocationResult location) { this.location = location; }
    public void setPoints(List<Location2> points) { this.points = points; }
    public void setMac(String mac) { this.mac = mac; }
    public void setKey(String key) { this.key = key; }
    public void setCellId(short cellId) { this.cellId = cellId; }
    public void setCellType(byte cellType) { this.cellType = cellType; }
    public void setNetType(byte netType) { this.netType = netType; }
    public void setLac(short lac) { this.lac = lac; }
    public void setCellTag(String cellTag) { this.cellTag = cellTag; }
    public void setRouteInfo(String routeInfo) { this.routeInfo = routeInfo; }
    /** The route's field 1 is a flag on the wire (read as a bool), so this holds that flag. */
    public void setTimestamp(boolean timestamp) { this.timestamp = timestamp; }
    public void setEntries(ArrayList<GeoEntry> entries) { this.entries = entries; }
    public void setExtra(byte[] extra) { this.extra = extra; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
}
