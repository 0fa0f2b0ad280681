/*
 * Serialises fields into an in-memory byte stream in the wire format CodedInputStream reads: a
 * varint tag built from the field number shifted left three bits plus the wire type, then either a
 * varint or a length prefix followed by bytes. A nested message is first written into a separate
 * CodedWriter so its length is known before its bytes are copied in. toByteArray returns what has
 * been written so far.
 */
package app.telemetry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class CodedWriter {

 public static int encodeZigZag32(final int n) {
    // Maps signed values to unsigned ones so that small magnitudes stay short: -1 becomes 1 and -2
    // becomes 3, since n >> 31 is all ones for negatives.
    return (n << 1) ^ (n >> 31);
}

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Grows with every write; toByteArray and writeMessageNoTag copy its contents out.
     */
    public ByteArrayOutputStream buffer;

    public CodedWriter() {
        this.buffer = new ByteArrayOutputStream();
    }
    public final void writeBytes(int fieldNumber, byte[] value) throws IOException
    {
        writeTag(fieldNumber,2);
        writeByteArrayNoTag( value);
    }

    public final void writeByteArrayNoTag(byte[] value) throws IOException{
        // The length goes out as a varint before the bytes, which is what
        // CodedInputStream.readBytes expects.
        writeRawVarint32( value.length);
        int length = value.length;
        buffer.write( value, 0, length);

    }

    public final void writeMessage(int fieldNumber, MessageBase value) throws IOException
    {
        writeTag(fieldNumber,2);
        writeMessageNoTag( value);
    }

    public final void writeMessageNoTag(MessageBase value) throws IOException{

        // The child writer collects the message's bytes so their count can be written first.
        CodedWriter d = new CodedWriter();
        value.writeToQuietly( d);
        byte[] b = d.buffer.toByteArray();
        writeByteArrayNoTag(b);
    }
    public final void writeSInt32(int fieldNumber, int value) throws IOException{
        // -1 becomes 1 and takes a single byte instead of ten.
        writeUInt32(fieldNumber, encodeZigZag32(value));
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException{
        writeTag(fieldNumber,VARINT);
        writeRawVarint64(value);
    }
    public final void writeUInt64(int fieldNumber, long value) throws IOException{
        // Signed and unsigned 64-bit values produce the same varint bits.
        writeInt64(fieldNumber, value);
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException{
        writeTag(fieldNumber,VARINT);
        // Negatives are sign-extended to ten bytes here, while writeUInt32 treats the 32 bits as
        // unsigned and writes at most five.
        writeInt32NoTag(value);
    }


    public final void writeUInt32(int fieldNumber, int value) throws IOException{
        writeTag(fieldNumber,VARINT);
        writeRawVarint32(value);
    }

    public final void writeString(int fieldNumber, String value) throws IOException{
        writeTag(fieldNumber,LENGTH_DELIMITED);
        writeStringNoTag( value);
    }

private static final int MAX_UTF_SIZE = 3;

    public final void writeStringNoTag(final String string) throws IOException {
        // Encode into a temporary buffer of the worst-case size, then write length and data.
        int limit = string.length() * MAX_UTF_SIZE;
        // Each UTF-16 char needs at most three UTF-8 bytes, and a surrogate pair's four bytes
        // cover two chars, so length * 3 is enough; an empty string gives a zero-size array and a
        // length prefix of 0.
        byte[] buffer =new byte[limit];

        int utf16Length = string.length();
        int current;
        int i;

        // Leading run of ASCII characters.
        for (i = 0; i < utf16Length && i < limit; i++) {
            char c = string.charAt(i);
            if (c >= 0x80){
                break;
            }

            // In the ASCII run each char is one byte, so i also counts output bytes, and current
            // resumes from there.
            buffer[i] = (byte) c;
        }

        if (i == utf16Length){
            current = utf16Length;
        } else {
            current = i;

            for (; i < utf16Length; i++) {
                char c = string.charAt(i);
                if (c < 0x80 && current < limit) {
                    buffer[current++] = (byte) c;
                } else if (c < 0x800 && current <= limit - 2) { // 11 bits, two UTF-8 bytes
                    // 0xF << 6 leaves 0xC0 after the byte cast, the 110xxxxx lead byte, so U+00E9
                    // becomes C3 A9.
                    buffer[current++] = (byte) ((0xF << 6) | (c >>> 6));
                    buffer[current++] = (byte) (0x80 | (0x3F & c));
                }else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && current <= limit - 3) {
                    // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
                    buffer[current++] = (byte) ((0xF << 5) | (c >>> 12));
                    buffer[current++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                    buffer[current++] = (byte) (0x80 | (0x3F & c));
                }else if (current <= limit - 4) {
                    // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8
                    // bytes
                    char low;
                    // A high surrogate must be followed by its low surrogate; a lone or reversed
                    // surrogate throws.
                    if (++i == utf16Length || !Character.isSurrogatePair(c, low = string.charAt(i))) {
                        throw new RuntimeException( "utf16Length");
                    }
                    int codePoint = Character.toCodePoint(c, low);
                    // 0xF << 4 is 0xF0, the 11110xxx lead byte of a four-byte sequence.
                    buffer[current++] = (byte) ((0xF << 4) | (codePoint >>> 18));
                    buffer[current++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                    buffer[current++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                    buffer[current++] = (byte) (0x80 | (0x3F & codePoint));
                }else {
                    if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE
                            && (++i == utf16Length || !Character.isSurrogatePair(c, string.charAt(i)))) {
                        throw new RuntimeException( "utf16Length");
                    }
                    throw new ArrayIndexOutOfBoundsException(
                            "Failed writing " + c + " at index " + current);
                }
            }
        }

         // writeRawBytes writes the byte count as a varint before the bytes, so this call supplies
         // both the string's length prefix and its UTF-8 data.
         writeRawBytes(buffer, 0, current);
    }
    public final void writeRawVarint32(int value) throws IOException {
        while (true) {
            // Seven bits per byte, lowest first, with 0x80 marking that more follow: 300 gives AC
            // 02; the unsigned shift makes a negative value stop after five bytes.
            if ((value & ~0x7F) == 0) {
              buffer.write( (byte) value);

                return;
            } else {
                buffer.write( (byte)((value & 0x7F) | 0x80));
                value >>>= 7;
            }
        }
    }
         public void writeInt32NoTag(int value) throws IOException{
            // A negative int widened to long keeps its sign, giving ten bytes that readRawVarint32
            // accepts.
            if (value >= 0) {
                writeRawVarint32(value);
            } else {
                // Must sign-extend.
                writeRawVarint64(value);
            }
        }
    public final void writeRawVarint64(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                // write(int) keeps only the low eight bits.
                buffer.write( ((int) value));
                return;
            } else {
                buffer.write((((int) value & 0x7F) | 0x80));
                value >>>= 7;
            }
        }
    }

public final void writeRawBytes(byte[] value,int v, int length)throws IOException{
             writeRawVarint32( length);
             buffer.write( value, v, length);
        }

    private static final int VARINT   = 0;

    private static final int LENGTH_DELIMITED   = 2;

    public byte[]  toByteArray() {
        return buffer.toByteArray();
    }

    public final void writeTag(int fieldNumber, int wireType) throws IOException {

        // Field 1 with wire type 2 gives the single byte 0x0A.
        writeRawVarint32((fieldNumber << 3) | wireType);
    }
}
