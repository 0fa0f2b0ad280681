// Stand-in for the location protocol's Packet, which is not served: only the payload settings Response2 uses.
package packet;

public class Packet {
    public static class PayloadConfig {
        public Short optionCode;
        public Byte marker;

        public void setOptionCode(Short optionCode) {
            this.optionCode = optionCode;
        }

        public void setMarker(Byte marker) {
            this.marker = marker;
        }
    }
}
