package app.convert;

import app.common.ResultCode;
import app.codec.BaseCodec;
import app.codec.EncodedMessage;
import app.codec.Message2;
import app.crypto.Decryptor;
import app.crypto.ProtoUtil;
import app.io.BufferReader;
import app.request.ApiRequest;
import app.settings.proto.RouteResponse;
import app.transport.Envelope;
import app.transport.Packet;
import positioning.result.GeoEntry;
import positioning.result.Location2;
import positioning.result.LocationResult;
import positioning.result.LocationTag;
import positioning.result.Node;
import positioning.route.RouteResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton codec that turns decrypted route packets into ApiRequest objects and maps their
 * RouteResponse into a RouteResult.
 */
public class RouteCodec extends BaseCodec {

    public static RouteCodec getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final RouteCodec INSTANCE = new RouteCodec();

        /**
         * The instance is created when Holder is first loaded, so getInstance on either class
         * always returns the same object.
         */
        public static RouteCodec getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public EncodedMessage encode(Message2 message) {
        return encode((ApiRequest)message);
    }

    @Override
    public Message2 decode(EncodedMessage message) {
        // Throws ClassCastException when the message is not a Packet.
        return decode((Packet)message);
    }

    @Override
    public RouteResult buildResponse(Envelope request) {
        return this.toResponse((ApiRequest) request);
    }

    /**
     * Copies only the sections that are present; when the request has no response, the result
     * holds just the app id, version and request time.
     */
    public RouteResult toResponse(ApiRequest request) {
        RouteResult result = new RouteResult();
        result.setAppId(request.getAppId());
        result.setVersion(request.getVersion());
        RouteResponse r = request.getResponse();
        if (r != null) {
            if (r.location != null) {
                LocationResult loc = new LocationResult();
                RouteResponse.Location l = r.location;
                loc.setAppKey(l.appKey);
                loc.setServerIp(l.serverIp);
                loc.setMac(l.mac);
                loc.setSsid(l.ssid);
                loc.setRequestTime(l.requestTime);
                loc.setSrc(l.src);
                loc.setLicense(l.license);
                loc.setSdkVersion(l.sdkVersion);
                loc.setImei(l.imei);
                loc.setKey(l.key);
                LocationTag tag = new LocationTag();
                tag.setValue(l.tagValue);
                loc.setLocation(tag);
                ArrayList<Node> nodes = new ArrayList<>();
                // Assumes wifiItems is never null; only the MAC of each item is kept.
                for (RouteResponse.Location.Wifi wifi: l.wifiItems) {
                    Node node = new Node();
                    node.setMac(wifi.mac);
                    nodes.add(node);
                }
                loc.setWifiItems(nodes);
                result.setLocation(loc);
            }
            // Only the first point is used, with E6 coordinates scaled to degrees, e.g. latE6
            // 31230416 becomes 31.230416.
            if (r.points.size() > 0) {
                RouteResponse.Point pt = r.points.get(0);
                Location2 loc2 = new Location2();
                loc2.setLat(pt.latE6/1e6);
                loc2.setLon(pt.lonE6/1e6);
                loc2.setAccuracy(pt.accuracy);

                result.setPoints(Collections.singletonList(loc2));
            }
            RouteResponse.Device device = r.device;
            if (device != null) {
                if (ProtoUtil.isNotEmpty(device.mac)) {
                    result.setMac(device.mac);
                }
                if (ProtoUtil.isNotEmpty(device.key)) {
                    result.setKey(device.key);
                }
            }
            RouteResponse.Cell cell = r.cell;
            if (cell != null) {
                // Narrowing casts keep only the low bits, so a cellId above 32767 or a cellType
                // above 127 comes out negative.
                result.setCellId((short)cell.cellId);
                result.setCellType((byte)cell.cellType);
                result.setNetType((byte)cell.netType);
                result.setLac((short)cell.lac);
                if (ProtoUtil.isNotBlank(cell.cellTag)) {
                    result.setCellTag(cell.cellTag);
                }
            }
            RouteResponse.Route rt = r.route;
            if (rt != null) {
                String path = rt.path;
                // A path with no "*" is passed through unchanged, and any parts after the second
                // are dropped.
                if (path != null) {
                    // "a*b" is rewritten into the tagged "eab:a*ctl:b*suc:1" form
                    String[] items = path.split("\\*");
                    if (items.length >= 2) {
                        path = "eab:" + items[0] + "*ctl:" + items[1] + "*suc:1";
                    }
                }
                result.setRouteInfo(path);
                result.setTimestamp(rt.time);
            }
            List<RouteResponse.Entry> list = r.entries;
            if (list != null && list.size() != 0) {
                ArrayList<GeoEntry> entries = new ArrayList<>();
                for (RouteResponse.Entry e: r.entries) {
                    GeoEntry entry = new GeoEntry();
                    entry.setLat(e.lat);
                    entry.setLon(e.lon);
                    entry.setScenes(e.scenes);
                    entry.setScode(e.scode);
                    entry.setConfidence(e.confidence);
                    GeoEntry.PoiInfo poi = new GeoEntry.PoiInfo();
                    GeoEntry.BuildingInfo building = new GeoEntry.BuildingInfo();
                    GeoEntry.BlockInfo block = new GeoEntry.BlockInfo();
                    GeoEntry.AreaInfo area = new GeoEntry.AreaInfo();
                    // A missing place leaves the field null; the floor is copied only when
                    // nonzero, so a floor of 0 is never set.
                    entry.setPoi(copyPlace(e.poi, poi));
                    if (e.poi != null && e.poi.floor != 0) {
                        poi.setFloor(e.poi.floor);
                    }
                    entry.setBuilding(copyPlace(e.building, building));
                    if (e.building != null && e.building.floor != 0) {
                        building.setFloor(e.building.floor);
                    }
                    entry.setBlock(copyPlace(e.block, block));
                    entry.setArea(copyPlace(e.area, area));
                    entries.add(entry);
                }
                result.setEntries(entries);
            }
            byte[] extra = r.extra;
            // Assumes extra is never null; an empty array is treated as absent and not copied.
            if (extra.length != 0) {
                result.setExtra(extra);
            }
        }
        // Set after the response mapping, and always, even when there is no response.
        result.setRequestTime(request.getTimestamp());
        return result;
    }

    /**
     * Always returns null; encode(Message2) passes this result on as is.
     */
    public Packet encode(ApiRequest request) {
        return null;
    }

    /**
     * Any failure while decrypting or parsing is caught and reported as RES_DEC_ERROR, with no
     * response set, instead of being thrown.
     */
    public ApiRequest decode(Packet packet) {
        ApiRequest apiRequest = new ApiRequest();
        byte[] payload = packet.getPayload();
        try {
            payload = Decryptor.decrypt(payload, packet.getKeyId(), packet.getIv(), getKey());
            BufferReader reader = BufferReader.wrap(payload, 0, payload.length);
            RouteResponse r = (RouteResponse) new RouteResponse().decode(reader);
            apiRequest.setResponse(r);

            apiRequest.setResultCode(ResultCode.SUCCESS);
        } catch (Exception e) {
            apiRequest.setResultCode(ResultCode.RES_DEC_ERROR);
        }
        return apiRequest;
    }

    /**
     * Fills the caller's object so the subclass-specific floor can be set on it afterwards;
     * returns null, leaving n untouched, when place is null.
     */
    public final <T extends GeoEntry.PlaceInfo> T copyPlace(RouteResponse.Entry.Place place, T n) {
        if (place == null) return null;
        n.setId(place.id);
        n.setName(place.name);
        n.setLat(place.lat);
        n.setLon(place.lon);
        n.setCategoryIds(place.categoryIds);
        n.setExtConfidence(place.extConfidence);

        return n;
    }
}
