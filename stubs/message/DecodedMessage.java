// Stand-in for the location protocol's decoded-message base, which is not served: header, attachment and result status.
package message;

import com.autonavi.aps.protocol.aps.common.enums.Status;

public class DecodedMessage {
    private Header header;
    private Object attachment;
    private Status resultCode = Status.SUCCESS;

    public Header getHeader() { return header; }
    public void setHeader(Header header) { this.header = header; }
    public Object getAttachment() { return attachment; }
    public void setAttachment(Object attachment) { this.attachment = attachment; }
    public Status getResultCode() { return resultCode; }
    public void setResultCode(Status resultCode) { this.resultCode = resultCode; }
}
