// Stand-in for the location protocol's message writer, which is not served; it hands on to protobuf's
// CodedOutputStream (shipped in the served location jar).
package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Output {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

    public void writeInt32(int field, int value) throws IOException { out.writeInt32(field, value); }

    public void writeInt64(int field, long value) throws IOException { out.writeInt64(field, value); }

    public void writeFixed32(int field, int value) throws IOException { out.writeFixed32(field, value); }

    public void writeString(int field, String value) throws IOException { out.writeString(field, value); }

    public void writeBytes(int field, byte[] value) throws IOException { out.writeBytes(field, ByteString.copyFrom(value)); }

    /** A nested message goes out length-delimited. */
    public void writeMessage(int field, Message value) throws IOException {
        Output nested = new Output();
        value.writeTo(nested);
        out.writeBytes(field, ByteString.copyFrom(nested.toByteArray()));
    }

    public byte[] toByteArray() throws IOException {
        out.flush();
        return bytes.toByteArray();
    }
}
