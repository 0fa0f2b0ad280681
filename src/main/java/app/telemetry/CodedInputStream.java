/*
 * Reads protocol-buffer style wire data from a window of a byte array: varints, zigzag integers,
 * little-endian doubles, length-prefixed strings and bytes, and tags whose low three bits give the
 * wire type. Every read advances bufferPos and stops at bufferEnd, which pushLimit and
 * setCurrentLimit shrink or restore so a nested message cannot read past its own length. readTag
 * records lastTag, which skipField and checkLastTagWas use to match group ends and to confirm a
 * message ended cleanly. recursionDepth and recursionLimit live here but are changed by
 * MessageBase.
 */
package app.telemetry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CodedInputStream {


    /**
     * Undoes the zigzag mapping: 4 gives 2 and 3 gives -2, because an odd input turns -(n & 1)
     * into all ones, which flips every bit of the shifted value.
     */
    public static int decodeZigZag32(final int n) {
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * Tag 10 has wire type 10 & 7 = 2 and, below, field number 10 >>> 3 = 1.
     */
    public static int getTagWireType(final int tag) {
        return tag & 7;
    }


    public static int getTagFieldNumber(final int tag) {
        return tag >>> 3;
    }

    /**
     * Shared with the caller; bufferStart, bufferEnd and bufferPos are absolute indexes into it,
     * not offsets from bufferStart.
     */
    public final byte[] buffer;
    public int bufferStart;
    /**
     * Exclusive end of the readable bytes; while a limit is pushed it is pulled back to that
     * limit, and the hidden tail length is kept in bufferSizeAfterLimit.
     */
    public  int bufferEnd;

    public int bufferPos;

    /**
     * Counted from bufferStart, the same base as getTotalBytesRead; Integer.MAX_VALUE means no
     * limit.
     */
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferSizeAfterLimit;



    /**
     * Raised by MessageBase.enterRecursion and lowered by MessageBase.checkLastTag; enterRecursion
     * refuses to nest further once it reaches recursionLimit.
     */
    public int recursionDepth;
    public int recursionLimit=100;

     /**
      * At creation getTotalBytesRead is zero, so the pushed limit equals length and bufferEnd
      * stays at start + length.
      */
     public static CodedInputStream newInstance(byte[] b, int start, int length) {
        final CodedInputStream result = new  CodedInputStream(b, start, length, false /* bufferIsImmutable */);
       try {
            // Push the end of the given range as the limit.
            result.pushLimit(length);
        } catch (IOException ex) {
            // pushLimit() only fails here for a negative length, which is a programming error.
            throw new IllegalArgumentException(ex);
        }
        return result;
    }

      /** Read a {@code double} field value from the stream. */
      public double readDouble() {
        // Eight bytes, least significant first; masking with 0xFFL stops a byte above 0x7F from
        // sign-extending over the higher bits, so 00 00 00 00 00 00 F0 3F yields 1.0.
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits |= (readRawByte() & 0xFFL) << (8 * i);
        }
        return Double.longBitsToDouble(bits);
      }

      public void checkLastTagWas(int value) {

          // lastTag holds whatever the latest readTag returned, which is zero after a clean end of
          // input.
          if (lastTag != value) {
              throw new RuntimeException(
                      "not expected tag");
          }
      }


      public final void recomputeBufferSizeAfterLimit() {
          // Bytes hidden by the previous limit are added back first, then whatever lies past the
          // new limit is hidden; with start 0, end 100 and limit 30, 70 bytes are hidden and the
          // end becomes 30, and a later limit of Integer.MAX_VALUE restores the end to 100.
          bufferEnd += bufferSizeAfterLimit;
          final int bufferEndAfterLimit = bufferEnd - bufferStart;
          if (bufferEndAfterLimit > currentLimit) {
              // Limit is in current buffer.
              bufferSizeAfterLimit = bufferEndAfterLimit - currentLimit;
              bufferEnd -= bufferSizeAfterLimit;
          } else {
              bufferSizeAfterLimit = 0;
          }
      }

      public void setCurrentLimit(int limit) {
          // Used to put back the value pushLimit returned once a nested message has been read.
          currentLimit = limit;
          recomputeBufferSizeAfterLimit();
      }

    public int readSInt32() {
        // A single byte 0x03 reads as -2.
        return decodeZigZag32(readRawVarint32());
    }

    /** Read a {@code int64} field value from the stream. */
    public long readInt64() {
        return readRawVarint64();
    }

    public long readRawVarint64() {
        int pos = bufferPos;
        // With nothing left, the slow path's readRawByte throws "length error".
        if (bufferEnd != pos) {
            final byte[] buffer = this.buffer;
            long x;
            int y;
            if ((y = buffer[pos++]) >= 0) {
                bufferPos = pos;
                return y;
            } else if (bufferEnd - pos < 9) {
                // Fewer than ten bytes in all means the unrolled reads below could run past
                // bufferEnd, so the byte-by-byte path takes over and starts again from the
                // uncommitted bufferPos.
                return readRawVarint64SlowPath( );
            } else if ((y ^= (buffer[pos++] << 7)) < 0) {
                // A continuation byte is negative and sign-extends when shifted, so XORing it in
                // flips the sign of the running value while a final byte leaves it alone; the
                // tests therefore alternate between < 0 and >= 0, each meaning the byte just read
                // was the last, and the constant strips the continuation and sign bits. For AC 02,
                // y becomes 0xFFFFFEAC and XOR with ~0 << 7 leaves 300.
                x = y ^ (~0 << 7);
            } else if ((y ^= (buffer[pos++] << 14)) >= 0) {
                x = y ^ ((~0 << 7) ^ (~0 << 14));
            } else if ((y ^= (buffer[pos++] << 21)) < 0) {
                x = y ^ ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21));
            } else if ((x = y ^ ((long) buffer[pos++] << 28)) >= 0L) {
                x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28);
            } else if ((x ^= ((long) buffer[pos++] << 35)) < 0L) {
                x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28) ^ (~0L << 35);
            } else if ((x ^= ((long) buffer[pos++] << 42)) >= 0L) {
                x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28) ^ (~0L << 35) ^ (~0L << 42);
            } else if ((x ^= ((long) buffer[pos++] << 49)) < 0L) {
                x ^=
                        (~0L << 7)
                                ^ (~0L << 14)
                                ^ (~0L << 21)
                                ^ (~0L << 28)
                                ^ (~0L << 35)
                                ^ (~0L << 42)
                                ^ (~0L << 49);
            } else {
                x ^= ((long) buffer[pos++] << 56);
                x ^=
                        (~0L << 7)
                                ^ (~0L << 14)
                                ^ (~0L << 21)
                                ^ (~0L << 28)
                                ^ (~0L << 35)
                                ^ (~0L << 42)
                                ^ (~0L << 49)
                                ^ (~0L << 56);
                // A negative value here means a tenth byte follows; if that one also has its high
                // bit set, the slow path rereads all ten continuation bytes and throws "malformed
                // varint".
                if (x < 0L) {
                    if (buffer[pos++] < 0L) {
                        return readRawVarint64SlowPath( );
                    }
                }
            }
            // bufferPos is committed only here, so every fallback above restarts at the varint's
            // first byte.
            bufferPos = pos;
            return x;
        } else {
            return readRawVarint64SlowPath( );
        }
    }

    public int lastTag;
    /**
     * Attempt to read a field tag, returning zero if we have reached EOF. Protocol message parsers
     * use this to read tags, since a protocol message may legally end wherever a tag occurs, and zero
     * is not a valid tag number.
     */
    public int readTag() {
        // isAtEnd also holds at a pushed limit, so a nested message ends here without touching its
        // parent's bytes.
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }

        lastTag = readRawVarint32();
        // Any tag value from 0 to 7 has field number 0, whatever its wire type.
        if (getTagFieldNumber(lastTag) == 0) {
            // If we actually read zero, that's not a valid tag.
            throw new RuntimeException(
                     "zero tag");
        }
        return lastTag;
    }

    public long readRawVarint64SlowPath( ) {
        long result = 0;
        byte temp;

        // Same seven-bits-per-byte, lowest-first decoding as the fast path, but each byte goes
        // through readRawByte's bound check.
        if ((temp = readRawByte()) >= 0) {
            return temp;
        } else {
            result |= (long) (temp & 127);
        }

        // At most ten bytes: the shifts 7 to 63 cover nine after the first, and at shift 63 only
        // the lowest bit of the tenth byte survives.
        for (int shift = 7; shift < 64; shift += 7) {
            if ((temp = readRawByte()) >= 0) {
                return result | ((long) temp << shift);
            } else {
                result |= (long) (temp & 127) << shift;
            }
        }
        throw new RuntimeException( "malformed varint");
    }

    /** Read one byte from the input. */
    public byte readRawByte() {
        // bufferEnd already reflects the current limit, so reading past a pushed limit fails here
        // too.
        if (bufferPos == bufferEnd) {
            throw new RuntimeException("length error");
        }
        return buffer[bufferPos++];
    }

    public CodedInputStream(byte[] buf, int off, int len, boolean bufferIsImmutable) {
        buffer = buf;
        bufferStart = off;
        bufferEnd = off + len;
        bufferPos = off;

    }


    /**
     * Stops at end of input or at an end-group tag; that tag stays in lastTag for skipField's
     * group case to check.
     */
    public void skipMessage() {
        while (true) {
            final int tag = readTag();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    /** Read a {@code bool} field value from the stream. */
    public boolean readBool() {
        // Any non-zero varint is true, including multi-byte ones.
        return readRawVarint64() != 0;
    }



    public boolean isAtEnd() {
        return bufferPos == bufferEnd;
    }

    /**
     * Reads and discards a single field, given its tag value.
     *
     * @return {@code false} if the tag is an end-group tag, in which case nothing is skipped.
     *     Otherwise, returns true.
     */
    public boolean skipField(final int tag) {
        switch (getTagWireType(tag)) {
            case 0: { // varint
                int i = 0;
                if (0 - bufferPos >= 10) {
                    for (; i < 10; i++) {
                        if (buffer[bufferPos++] >= 0) {
                            return true;
                        }
                    }
                    throw new RuntimeException("malformed varint");
                }
                // Reads at most ten bytes, stopping at the first whose high bit is clear; if all
                // ten continue, no eleventh byte is read and the varint is rejected.
                while (true) {
                    if (i >= 10) {
                        throw new RuntimeException("malformed varint");
                    }
                    if (readRawByte() >= 0) {
                        break;
                    }
                    i++;
                }
                return true;
            }
            case 1: { // fixed64
                skipRawBytes(8);
                return true;
            }
            case 2: { // length-delimited
                // A negative length, or one longer than the remaining bytes, throws in
                // skipRawBytes.
                skipRawBytes(readRawVarint32());
                return true;
            }
            case 3: // start group
                skipMessage();
                // The group's fields must end with the end-group tag of the same field number: for
                // field 5 that is (5 << 3) | 4 = 44.
                checkLastTagWas(getTagFieldNumber(tag) << 3 | 4);
                return true;
            case 4: // end group
                // Nothing is consumed; callers treat false as the end of the enclosing group.
                return false;
            case 5: { // fixed32
                skipRawBytes(4);
                return true;
            }
            default:
                // Wire types 6 and 7.
                throw new RuntimeException("invalidWireType");
        }
    }

    public int readRawVarint32() {
        fastpath:
        {
            int pos = bufferPos;
            int limit = bufferEnd;

            // Same scheme as readRawVarint64: at least ten bytes must remain for the unrolled
            // reads, and bufferPos is committed only on success.
            if (limit == pos) {
                break fastpath;
            }

            final byte[] buffer = this.buffer;
            int x;
            if ((x = buffer[pos++]) >= 0) {
                bufferPos = pos;
                return x;
            } else if (limit - pos < 9) {
                break fastpath;
            } else if ((x ^= (buffer[pos++] << 7)) < 0) {
                x ^= (~0 << 7);
            } else if ((x ^= (buffer[pos++] << 14)) >= 0) {
                x ^= (~0 << 7) ^ (~0 << 14);
            } else if ((x ^= (buffer[pos++] << 21)) < 0) {
                x ^= (~0 << 7) ^ (~0 << 14) ^ (~0 << 21);
            } else {
                int y = buffer[pos++];
                x ^= y << 28;
                x ^= (~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28);
                // A fifth byte with its high bit set means a wider value, such as a negative int32
                // sign-extended to ten bytes; up to five more bytes are skipped and their bits
                // dropped, and only when all five continue does the slow path run and reject it.
                if (y < 0 && buffer[pos++] < 0 && buffer[pos++] < 0 && buffer[pos++] < 0 && buffer[pos++] < 0 && buffer[pos++] < 0) {
                    break fastpath;
                }
            }
            bufferPos = pos;
            return x;
        }
        // The slow path's result is cut to its low 32 bits.
        return (int) readRawVarint64SlowPath();
    }

    /** Read a {@code string} field value from the stream. */
    public String readString() {
        final int size = readRawVarint32();
        final String result;
        // Measured against bufferEnd, so a string cannot run past the current limit; a negative
        // size fails the test and reaches readStringSlow.
        if (size > 0 && size <= (bufferEnd - bufferPos)) {
            // Fast path:  We already have the bytes in a contiguous buffer, so
            // just copy directly from it.
            result = new String(buffer, bufferPos, size, StandardCharsets.UTF_8);
            bufferPos += size;
        } else {
            // readStringSlow throws "negative size" or "trunk size" for any non-zero size that
            // fails the test above.
            result = size == 0 ? "" : readStringSlow( size);
        }
        return result;
    }
    /**
     * Handles a string size that cannot be read from the buffer.
     *
     * @param size the length of the string, in bytes.
     * @return an empty string for a size of zero; otherwise throws.
     */
    private String readStringSlow(final int size) {
        if(size==0) return "";
        if (size < 0) {
            throw new RuntimeException("negative size");
        }
           throw new RuntimeException("trunk size");
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public byte[] readBytes() {
        final int size = readRawVarint32();
        // A size of zero, a negative size or one beyond the remaining bytes returns an empty array
        // and leaves bufferPos just after the length prefix.
        if (size > 0 && size <= (bufferEnd - bufferPos)) {
            final byte[] bytes = Arrays.copyOfRange(buffer, bufferPos, bufferPos + size);
            bufferPos += size;
            return bytes;
        }
        return new byte[0];
    }

    public int getTotalBytesRead() {

        // Counted from bufferStart, the same base as currentLimit, which pushLimit depends on.
        return bufferPos - bufferStart;
    }

    public void skipRawBytes(int size) {
        if (size < 0) {
            throw new RuntimeException("negative size");
        }
        // bufferEnd honours the current limit, so a skip cannot cross it.
        if (size > bufferEnd - bufferPos) {
            throw new RuntimeException("length error");
        }
        bufferPos+=size;
      }

    public int pushLimit(int byteLimit) throws IOException {
        if (byteLimit < 0) {
            throw new  IOException();
        }
        // Converts a count relative to the current position into an offset from bufferStart: after
        // 10 bytes have been read, pushLimit(5) gives 15.
        byteLimit += getTotalBytesRead();
        final int oldLimit = currentLimit;
        // A nested limit may not reach past the enclosing one; with an old limit of 12, the 15
        // above throws.
        if (byteLimit > oldLimit) {
            throw new IOException();
        }
        currentLimit = byteLimit;

        recomputeBufferSizeAfterLimit();

        // The caller must pass this back to setCurrentLimit when the nested read is done.
        return oldLimit;
    }


}
