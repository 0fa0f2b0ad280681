// Stand-in for the location protocol's encoded-message base, which is not served: header, attachment, bytes and result status.
package message;

import com.autonavi.aps.protocol.aps.common.enums.Status;

public class EncodedMessage {
    private Header header;
    private Object attachment;
    private byte[] data;
    private Status resultCode = Status.SUCCESS;

    public Header getHeader() { return header; }
    public void setHeader(Header header) { this.header = header; }
    public Object getAttachment() { return attachment; }
    public void setAttachment(Object attachment) { this.attachment = attachment; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public Status getResultCode() { return resultCode; }
    public void setResultCode(Status resultCode) { this.resultCode = resultCode; }
}
