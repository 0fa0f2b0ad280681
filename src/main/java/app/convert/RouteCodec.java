/*
 * Decrypts a route reply packet into an ApiRequest and then maps the parsed RouteResponse onto a
 * RouteResult. decode(Packet) decrypts the payload, merges it into a RouteResponse stored on the
 * request, and sets a success or decode-error status. toResponse reads that stored response back
 * and copies each section that is present into the result. Callers share one instance through
 * getInstance and Holder.
 */
package app.convert;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import app.codec.BaseCodec;
import app.codec.EncodedMessage;
import app.codec.Message2;
import app.crypto.Decryptor;
import app.crypto.ProtoUtil;
import wire.BufferReader;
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

public class RouteCodec extends BaseCodec {

    /**
     * Delegates to Holder, so every caller gets the single RouteCodec created when Holder is
     * initialized.
     */
    public static RouteCodec getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final RouteCodec INSTANCE = new RouteCodec();

        public static RouteCodec getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public EncodedMessage encode(Message2 message) {
        // The cast assumes the message is an ApiRequest; any other Message2 subtype raises
        // ClassCastException.
        return encode((ApiRequest)message);
    }

    @Override
    public Message2 decode(EncodedMessage message) {
        return decode((Packet)message);
    }

    @Override
    public RouteResult buildResponse(Envelope request) {
        return this.toResponse((ApiRequest) request);
    }

    /**
     * App id, version and request time are copied even when no response was parsed, so a failed
     * decode still yields a result carrying those three fields. Each response section is checked
     * separately, and an absent section leaves its result fields unset.
     */
    public RouteResult toResponse(ApiRequest request) {
        RouteResult result = new RouteResult();
        result.setAppId(request.getAppId());
        result.setVersion(request.getVersion());
        RouteResponse r = request.getResponse();
        if (r != null) {
            if (r.metadata != null) {
                LocationResult loc = new LocationResult();
                RouteResponse.ContactInfo l = r.metadata;
                loc.setAppKey(l.name);
                loc.setServerIp(l.description);
                loc.setMac(l.email);
                loc.setSsid(l.phone);
                loc.setRequestTime(l.website);
                loc.setSrc(l.fax);
                loc.setLicense(l.url);
                loc.setSdkVersion(l.logo);
                loc.setImei(l.title);
                loc.setKey(l.locale);
                LocationTag tag = new LocationTag();
                tag.setValue(l.timezone);
                loc.setLocation(tag);
                ArrayList<Node> nodes = new ArrayList<>();
                // Only each item's key is kept, as the MAC of a new node.
                for (RouteResponse.ContactInfo.Item wifi: l.items) {
                    Node node = new Node();
                    node.setMac(wifi.key);
                    nodes.add(node);
                }
                loc.setWifiItems(nodes);
                result.setLocation(loc);
            }
            // Only the first attribute is used. Coordinates arrive as integer millionths of a
            // degree, so 39904200 becomes 39.9042, while the radius is copied unscaled.
            if (r.attributes.size() > 0) {
                RouteResponse.Attribute pt = r.attributes.get(0);
                Location2 loc2 = new Location2();
                loc2.setLat(pt.majorVersion/1e6);
                loc2.setLon(pt.minorVersion/1e6);
                loc2.setRadius(pt.patchVersion);

                result.setPoints(Collections.singletonList(loc2));
            }
            RouteResponse.Caption device = r.signedAttributes;
            if (device != null) {
                // Empty title or subtitle values are skipped, so they never overwrite the result's
                // MAC or key.
                if (ProtoUtil.isNotEmpty(device.title)) {
                    result.setMac(device.title);
                }
                if (ProtoUtil.isNotEmpty(device.subtitle)) {
                    result.setKey(device.subtitle);
                }
            }
            RouteResponse.Blob cell = r.encryptedContent;
            if (cell != null) {
                // The narrowing casts keep only the low bits: a kind of 70000 cast to short
                // becomes 4464.
                result.setCellId((short)cell.kind);
                result.setCellType((byte)cell.priority);
                result.setNetType((byte)cell.size);
                result.setLac((short)cell.offset);
                if (ProtoUtil.isNotBlank(cell.name)) {
                    result.setCellTag(cell.name);
                }
            }
            RouteResponse.Status rt = r.signerInfo;
            if (rt != null) {
                String path = rt.reason;
                if (path != null) {
                    // "a*b" is rewritten into the tagged "eab:a*ctl:b*suc:1" form
                    String[] items = path.split("\\*");
                    if (items.length >= 2) {
                        path = "eab:" + items[0] + "*ctl:" + items[1] + "*suc:1";
                    }
                }
                // Route info is set even when the reason is null.
                result.setRouteInfo(path);
                result.setTimestamp(rt.enabled);
            }
            List<RouteResponse.Recipient> list = r.recipientInfos;
            // For a null or empty recipient list, the result's entries are never set.
            if (list != null && list.size() != 0) {
                ArrayList<GeoEntry> entries = new ArrayList<>();
                for (RouteResponse.Recipient e: r.recipientInfos) {
                    GeoEntry entry = new GeoEntry();
                    entry.setLat(e.rate);
                    entry.setLon(e.fee);
                    entry.setScenes(e.label);
                    entry.setScode(e.flags);
                    entry.setConfidence(e.amount);
                    GeoEntry.Poi poi = new GeoEntry.Poi();
                    GeoEntry.Building building = new GeoEntry.Building();
                    GeoEntry.Block block = new GeoEntry.Block();
                    GeoEntry.Area area = new GeoEntry.Area();
                    // copyPlace fills and returns the same poi object, so the floor set afterwards
                    // still reaches the entry. When sender is null the poi is null, and a floor of
                    // zero is treated as absent. Block and area never receive a floor.
                    entry.setPoi(copyPlace(e.sender, poi));
                    if (e.sender != null && e.sender.floor != 0) {
                        poi.setFloor(e.sender.floor);
                    }
                    entry.setBuilding(copyPlace(e.issuerInfo, building));
                    if (e.issuerInfo != null && e.issuerInfo.floor != 0) {
                        building.setFloor(e.issuerInfo.floor);
                    }
                    entry.setBlock(copyPlace(e.publicKey, block));
                    entry.setArea(copyPlace(e.encryptedKey, area));
                    entries.add(entry);
                }
                result.setEntries(entries);
            }
            byte[] extra = r.rawData;
            // Extra data is attached only when the raw bytes are non-empty.
            if (extra.length != 0) {
                result.setExtra(extra);
            }
        }
        result.setRequestTime(request.getTimestamp());
        return result;
    }

    public Packet encode(ApiRequest request) {
        return null;
    }

    public ApiRequest decode(Packet packet) {
        ApiRequest apiRequest = new ApiRequest();
        byte[] payload = packet.getPayload();
        try {
            // Decryption uses the packet's key id and IV with this codec's key. Any exception here
            // or during parsing is caught, so the response stays unset and the status becomes
            // RES_DEC_ERROR.
            payload = Decryptor.decrypt(payload, packet.getKeyId(), packet.getIv(), getKey());
            BufferReader reader = BufferReader.wrap(payload, 0, payload.length);
            RouteResponse r = (RouteResponse) new RouteResponse().mergeFrom(reader);
            apiRequest.setResponse(r);

            // Success is recorded only after the parsed response has been stored.
            apiRequest.setResultCode(Status.SUCCESS);
        } catch (Exception e) {
            apiRequest.setResultCode(Status.RES_DEC_ERROR);
        }
        return apiRequest;
    }

    /**
     * Copies six address fields into the caller-supplied object and returns that same instance. A
     * null place returns null, which leaves the entry's matching field null. The floor is handled
     * by the caller, not here.
     */
    public final <T extends GeoEntry.Place> T copyPlace(RouteResponse.Recipient.GeoAddress place, T n) {
        if (place == null) return null;
        n.setId(place.city);
        n.setName(place.street);
        n.setLat(place.altitude);
        n.setLon(place.longitude);
        n.setCategoryIds(place.country);
        n.setExtConfidence(place.zipCode);

        return n;
    }
}
