// Stand-in for the location protocol's scan packet, which is not served: an encoded message.
package packet;

import message.EncodedMessage;

public class ScanPacket extends EncodedMessage {
}
