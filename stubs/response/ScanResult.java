// Stand-in for the location protocol's request result base, which is not served: a decoded message.
package response;

import message.DecodedMessage;

public class ScanResult extends DecodedMessage {
}
