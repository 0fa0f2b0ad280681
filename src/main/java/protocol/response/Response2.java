/*
 * Holds a response's values in public fields with plain getters and setters: message, key,
 * payload, code, status, location context and entries, marker, details and raw data. Option code
 * and marker values passed to setOptionCode and applyMarker are written into the PayloadConfig
 * held in settings, not into this object's own fields. Because setSettings replaces that config,
 * these two calls affect whichever config is held at the time.
 */
package protocol.response;

import packet.Packet;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.enums.Status;

import app.position.BitFlags;

import positioning.result.GeoEntry;
import positioning.result.Location2;
import positioning.result.LocationResult;

import java.util.List;

public class Response2 {
    public String message;
    public String key;
    public boolean active = true;
    public byte[] payload;
    /**
     * Stays -1 until setCode is called.
     */
    public short code = -1;
    /**
     * Each instance starts with its own PayloadConfig, so setOptionCode and applyMarker work
     * without a prior setSettings.
     */
    public Packet.PayloadConfig settings = new Packet.PayloadConfig();
    public LocationResult context = null;
    public String label = null;
    public List<Location2> entries = null;
    /**
     * Starts as SUCCESS, independent of isFailed, which always returns false.
     */
    public Status status = Status.SUCCESS;
    public Byte marker = null;
    public List<GeoEntry> details = null;
    public byte[] data = null;

    public Response2()
    {
        new BitFlags();
    }

    public String getMessage()
    {
        return message;
    }

    public String getSummary() {
        // Always null, so callers must handle a null summary.
        return null;
    }

    public String getKey() {
        return this.key;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isFailed() {
        return false;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public String getLabel() {
        return this.label;
    }

    public void setEntries(List<Location2> entries) {
        this.entries = entries;
    }

    public void setOptionCode(Short optionCode)
    {
        // Writes into the current settings object, not into code.
        this.settings.setOptionCode(optionCode);
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public Packet.PayloadConfig getSettings() {
        return this.settings;
    }

    public void setSettings(Packet.PayloadConfig settings)
    {
        this.settings = settings;
    }

    public LocationResult getContext()
    {
        return this.context;
    }

    public Status getStatus()
    {
        return this.status;
    }

    public void setContext(LocationResult context)
    {
        this.context = context;
    }

    public void handleEvent(Version event)
    {
    }

    public void setMarker(Byte marker) {
        // Sets only this object's marker field; applyMarker writes to settings instead.
        this.marker = marker;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(List<GeoEntry> entries) {
        this.details = entries;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public List<Location2> getEntries() {
        return entries;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void applyMarker(Byte marker)
    {
        // Stores the marker in settings; getMarker still returns the field set by setMarker.
        this.settings.setMarker(marker);
    }

    public List<GeoEntry> getDetails() {
        return details;
    }

    public short getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public Byte getMarker()
    {
        return marker;
    }
}
