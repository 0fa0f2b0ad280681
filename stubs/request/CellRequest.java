// Stand-in for the location protocol's network-location request, which is not served: the values ProtocolConverter reads.
package request;

import android.location.Location;
import app.position.NetworkType;
import app.position.PositionSource;
import app.position.PositioningMode;
import bluetooth.BluetoothInfo;
import cell.CdmaCell;
import cell.GsmCell;
import cell.GsmNbCells;
import cell.HistoryCells;
import cell.NewApiCells;
import gps.track.WaypointList;
import message.Header;
import serving.ServingCell;
import tags.Tag;
import tags.TagSource;
import wifi.WifiCells;

import java.util.List;
import java.util.Locale;

public class CellRequest {
    /** A snapshot that serializes itself (cell or Wi-Fi scan). */
    public interface Snapshot {
        byte[] toBytes();
    }

    public Header header;
    public Object attachment;
    public NetworkType networkType;
    public PositionSource requestType;
    public PositioningMode locateMode;
    public String deviceId, subscriberId, hardwareAddress, installId, carrierName;
    public double latitude, longitude;
    public int accuracy, altitude, speed, bearing;
    public Location lastLocation;
    public CdmaCell cdmaCell;
    public GsmCell gsmCell;
    public GsmNbCells gsmNeighbors;
    public NewApiCells newApiCells;
    public BluetoothInfo bluetoothDevices;
    public Tag tag;
    public List<TagSource.TagEntry> tagEntries;
    public ServingCell servingCell;
    public byte[] extraData, rawCgi;
    public String brand, model, osVersion, appName, appVersion, sdkVersion, packageName, channel, processName, buildId,
            sessionId, requestTime;
    public Locale locale;
    public Snapshot cgiSnapshot, wifiSnapshot;
    public HistoryCells cgiHistory;
    public WaypointList waypoints;
    public WifiCells wifiCells;

    public Header getHeader() { return header; }
    public Object getAttachment() { return attachment; }
    public NetworkType getNetworkType() { return networkType; }
    public PositionSource getRequestType() { return requestType; }
    public PositioningMode getLocateMode() { return locateMode; }
    public String getDeviceId() { return deviceId; }
    public String getSubscriberId() { return subscriberId; }
    public String getHardwareAddress() { return hardwareAddress; }
    public String getInstallId() { return installId; }
    public String getCarrierName() { return carrierName; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getAccuracy() { return accuracy; }
    public int getAltitude() { return altitude; }
    public int getSpeed() { return speed; }
    public int getBearing() { return bearing; }
    public Location getLastLocation() { return lastLocation; }
    public CdmaCell getCdmaCell() { return cdmaCell; }
    public GsmCell getGsmCell() { return gsmCell; }
    public GsmNbCells getGsmNeighbors() { return gsmNeighbors; }
    public NewApiCells getNewApiCells() { return newApiCells; }
    public BluetoothInfo getBluetoothDevices() { return bluetoothDevices; }
    public Tag getTag() { return tag; }
    public List<TagSource.TagEntry> getTagEntries() { return tagEntries; }
    public ServingCell getServingCell() { return servingCell; }
    public byte[] getExtraData() { return extraData; }
    public byte[] getRawCgi() { return rawCgi; }
    public String getBrand() { return brand; }
    public String getModel() { return model; }
    public String getOsVersion() { return osVersion; }
    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public String getPackageName() { return packageName; }
    public String getChannel() { return channel; }
    public String getProcessName() { return processName; }
    public String getBuildId() { return buildId; }
    public String getSessionId() { return sessionId; }
    public String getRequestTime() { return requestTime; }
    public Locale getLocale() { return locale; }
    public Snapshot getCgiSnapshot() { return cgiSnapshot; }
    public Snapshot getWifiSnapshot() { return wifiSnapshot; }
    public HistoryCells getCgiHistory() { return cgiHistory; }
    public WaypointList getWaypoints() { return waypoints; }
    public WifiCells getWifiCells() { return wifiCells; }
}
