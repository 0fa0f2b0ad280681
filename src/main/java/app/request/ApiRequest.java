/*
 * A mutable bean for one decoded route packet. As a Message2 it can be what a codec's decode
 * returns, and as an Envelope it can be passed to buildResponse. Nothing is checked on set.
 */
package app.request;

import app.codec.Message2;
import app.settings.proto.RouteResponse;
import app.transport.Envelope;
import com.autonavi.aps.protocol.aps.common.enums.Status;

/** A decoded route packet: the request's app id, version and time, the parsed response and the decode status. */
public class ApiRequest extends Message2 implements Envelope {
    /**
     * Every field starts at its Java default, null or 0, until its setter runs.
     */
    private String appId;
    private String version;
    private long timestamp;
    private RouteResponse response;
    private Status resultCode;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public RouteResponse getResponse() { return response; }
    public void setResponse(RouteResponse response) { this.response = response; }
    public Status getResultCode() { return resultCode; }
    public void setResultCode(Status resultCode) { this.resultCode = resultCode; }
}
