/*
 * Encodes and decodes a list of historical location records to and from a compact binary packet.
 * The packet is one count byte followed by a fixed 14-byte record per entry: delta time,
 * longitude, latitude, radius and a 16-bit packed location type. toBytes() sizes its buffer from
 * getByteSize and writes little-endian. fromByteBuffer and createFromByteBuffer read in whatever
 * order the caller's buffer already has, so that buffer must be set to little-endian to read
 * toBytes output back. Coordinates are stored as integer degrees scaled by 10^7.
 */
package app.position;

import util.ShortUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 历史定位上下文数据包
 */
public class LocationContextList extends ArrayList<LocationContextList.LocationContext> {

    // 历史位置数据类

    /**
     * 历史定位信息内容
     * 结构化数据类。
     */
    public static class LocationContext {

        // 14Bytes数据包

        public int deltaTime, longitude, latitude, radius;

        /**
         * Must be non-null before writeTo is called, because writeTo reads its three parts
         * directly.
         */
        public LocationType type;

        // constructor

        public LocationContext () {
            this.deltaTime = 0;
            this.longitude = 0;
            this.latitude = 0;
            this.radius = 0;
            this.type = null;
        }  // end of Default Constructor -- LocationContext

        /**
         * Packs a LocationType through packFields; the same layout that readFrom unpacks.
         */
        public static short packType (LocationType locType) {
            return LocationContext.packFields (
                    locType.getLocType (), locType.getAlgType (), locType.getAlgSubType ()
            );
        }

        /**
         * Layout is locType in bits 15-13, algType+64 in bits 12-6 and algSubType in bits 5-0.
         * Nothing is masked per field, so callers must keep locType in 0..7, algType in -64..63
         * and algSubType in 0..63, or the fields overlap. Example: (1, 0, 5) gives 8192 | 4096 | 5
         * = 12293 (0x3005).
         */
        public static short packFields (int locType, int algType, int algSubType) {
            return (short) ((
                    (locType << 13) // 最高 3bit
                            | ((algType + 64) << 6) // 中间 7bit
                            | algSubType // 最底部 6bit
            ) & 0xFFFF);
        }

        // Setters

        /**
         * 设置纬度(Degree)
         */
        public void setLatitude (double degree) {
            // Rounds to 7 decimals half-up, then scales by 10^7. Example: 39.9042 becomes
            // 399042000. Magnitudes above about 214.7 degrees exceed int range.
            this.latitude = (int) Math.round (
                    BigDecimal.valueOf (degree).setScale ( 7, RoundingMode.HALF_UP ).doubleValue () * 10000000
            );
        }  // end of setLatitude

        /**
         * 设置经度(Degree)
         */
        public void setLongitude (double degree) {
            // Uses the same rounding as latitude. Example: 116.4074 becomes 1164074000, which
            // still fits an int.
            this.longitude = (int) Math.round (
                    BigDecimal.valueOf (degree).setScale ( 7, RoundingMode.HALF_UP ).doubleValue () * 10000000
            );
        }  // end of setLongitude

        public void setDeltaTime (int deltaTime) {
            // Values above 0xFFFF clamp to 65535 so they fit the unsigned 16-bit slot. Negative
            // values are ignored and the previous value stays.
            if ((deltaTime >= 0) && (deltaTime <= 0xFFFF)) {
                this.deltaTime = deltaTime;
            }
            else if (deltaTime > 0xFFFF) this.deltaTime = 0xFFFF;
        }  // end of setDeltaTime

        public void setType (LocationType type) {
            this.type = type;
        }  // end of setType

        public void setRadius (int radius) {
            // Clamps the same way as setDeltaTime: above 65535 becomes 65535, and negatives leave
            // the field unchanged.
            if ((radius >= 0) && (radius <= 0xFFFF)) {
                this.radius = radius;
            }
            else if (radius > 0xFFFF) this.radius = 0xFFFF;
        }  // end of setRadius

        // Getters

        public int getDeltaTime () {
            return this.deltaTime;
        }  // end of getDeltaTime

        public int getLongitude () {
            return this.longitude;
        }  // end of getLongitude

        public int getLatitude () {
            return this.latitude;
        }  // end of getLatitude

        public int getRadius () {
            return this.radius;
        }  // end of getRadius

        public LocationType getType () {
            return this.type;
        }  // end of getType

        // Writer & Reader

        public void writeTo (ByteBuffer buffer) {
            // This write order is the wire order that readFrom mirrors field for field. Delta time
            // and radius are written as 16 bits, which is why their setters cap them at 0xFFFF.
            buffer.putShort ((short) this.deltaTime);
            buffer.putInt (this.longitude);
            buffer.putInt (this.latitude);
            buffer.putShort ((short) this.radius);
            buffer.putShort (LocationContext.packFields (
                    this.type.getLocType (), this.type.getAlgType (), this.type.getAlgSubType ()
            ));
        }  // end of writeTo

        public void readFrom (ByteBuffer buffer) {
            // The raw short is passed through ShortUtil.toUnsigned before being stored in the int
            // field; radius below is read the same way.
            this.deltaTime = ShortUtil.toUnsigned (
                    buffer.getShort ()
            );
            this.longitude = buffer.getInt ();
            this.latitude = buffer.getInt ();
            this.radius = ShortUtil.toUnsigned (
                    buffer.getShort ()
            );
            // getShort sign-extends, so each shift below is masked. For example, locType 5 makes t
            // negative, yet (t >>> 13) & 0x7 still yields 5. For t = 0x3005, (t >>> 6) & 0x7F is
            // 64, so algType is 0.
            short t = buffer.getShort ();
            this.type = new LocationType (
                    (t >>> 13) & 0x7,
                    (t >>> 6 & 0x7F) - 64,
                    t & 0x3F   // 6bits
            );
        }  // end of readFrom

        public int getByteSize () {
            // 2 + 4 + 4 + 2 + 2 = 14 bytes, matching the five puts in writeTo.
            return 2 + 4 + 4 + 2 + 2;
        }

        @Override
        public String toString () {
            return "HisLocCtx{"
                    + "deltaTime=" + deltaTime
                    + ", lon=" + longitude
                    + ", lat=" + latitude
                    + ", radius=" + radius
                    + ", type=" + type
                    + '}';
        }  // end of toString

        /**
         * 定位类型信息
         */
        public static class LocationType {

            public int locType, algType, algSubType;

            // constructor

            /**
             * 构造函数
             */
            public LocationType (int loc, int algType, int algSubType) {
                // These defaults survive whenever a setter rejects its argument. Example: new
                // LocationType(9, -70, 64) ends as locType 0, algType 63, algSubType 0.
                this.locType = 0;
                this.algType = 0x3F;
                this.algSubType = 0;

                this.setLocType (loc);
                this.setAlgType (algType);
                this.setAlgSubType (algSubType);
            }  // end of Constructor -- LocationType

            // Getters

            public int getAlgType () {
                return this.algType;
            }  // end of getAlgType

            public int getLocType () {
                return this.locType;
            }  // end of getLocType

            // Setters

            public void setLocType (int locType) {
                // Three bits hold the value when packed, so anything outside 0..7 is ignored.
                if (locType >= 0 && locType <= 7) {
                    this.locType = locType;
                }
            }  // end of setLocType

            public void setAlgSubType (int algSubType) {
                if (algSubType >= 0 && algSubType <= 63) {
                    this.algSubType = algSubType;
                }
            }  // end of setAlgSubType

            public void setAlgType (int algType) {
                // The range -64..63 is what +64 maps into the 7-bit field 0..127.
                if (algType >= -64 && algType <= 63) {
                    this.algType = algType;
                }
            }  // end of setAlgType

            public int getAlgSubType () {
                return this.algSubType;
            }

            @Override
            public String toString () {
                return "Type{"
                        + "locType=" + locType
                        + ", algType=" + algType
                        + ", algSubType=" + algSubType
                        + '}';
            }  // end of toString

        }  // end of Class -- LocationType

    }  // end of Class -- LocationContext


    /**
     * 从字节缓冲区创建
     * @param buffer, 字节缓冲区
     * @return 历史定位上下文数据包。没有数据时返回null
     */
    public static LocationContextList createFromByteBuffer (ByteBuffer buffer) {
        // Zero records yield null rather than an empty list, so callers must check for null.
        LocationContextList list = new LocationContextList ();
        list.fromByteBuffer (buffer);

        if (list.size () == 0) {
            return null;
        }
        else {
            return list;
        }
    }  // end of createFromByteBuffer

    // Reader & Writer

    public void fromByteBuffer (ByteBuffer buffer) {
        // The count is an unsigned byte, so counts from 1 to 255 read records.
        int count = buffer.get () & 0xFF;
        LocationContext c;

        // Clearing first makes a reused list hold only the records from this buffer. A buffer
        // shorter than count times 14 bytes makes ByteBuffer throw BufferUnderflowException
        // partway through.
        this.clear ();
        for (int i = 0; i < count; ++i) {
            c = new LocationContext ();
            c.readFrom (buffer);
            this.add (c);
        }
    }  // end of fromByteBuffer

    public int getByteSize () {
        // One count byte plus 14 bytes per record. Example: 3 records give 1 + 42 = 43 bytes.
        int sum = 1 /* size() ==>> byte 类型 */;
        for (LocationContext c : this) {
            sum += c.getByteSize ();
        }

        return sum;
    }  // end of getByteSize ()

    public void toBytes (ByteBuffer buffer) {
        // Uses the caller's buffer and its byte order unchanged; only toBytes() forces
        // little-endian.
        buffer.put ((byte) this.size ());
        for (LocationContext c : this) {
            c.writeTo (buffer);
        }
    }  // end of toBytes (ByteBuffer)

    public byte[] toBytes () {
        // An exact-size heap buffer, so array() returns exactly the encoded packet.
        ByteBuffer buffer = ByteBuffer.allocate (getByteSize ());
        buffer.order (ByteOrder.LITTLE_ENDIAN);

        toBytes (buffer);
        return buffer.array ();
    }  // end of toBytes ()

}
