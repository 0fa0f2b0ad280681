// Stand-in for the location protocol's converter base, which is not served: the three conversions ProtocolConverter overrides.
package message;

import request.CellRequest;
import response.ScanResult;

public abstract class MessageConverter {
    public abstract EncodedMessage encodeMessage(DecodedMessage message);

    public abstract DecodedMessage decodeMessage(EncodedMessage message);

    public abstract ScanResult createRequest(CellRequest request);
}
