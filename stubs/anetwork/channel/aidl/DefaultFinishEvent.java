// Stand-in for the network SDK's finish event (anetwork.channel.aidl), which is not served.
package anetwork.channel.aidl;

public class DefaultFinishEvent {
    public final int httpCode;
    public final String desc;
    public final String url;

    public DefaultFinishEvent(int httpCode, String desc, String url) {
        this.httpCode = httpCode;
        this.desc = desc;
        this.url = url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }
}
