/*
 * Builds class files by hand from code laid out as pack200 hands it over, with opcodes in one run
 * and operands in another, and proves them by loading and calling the result. method and load put
 * a method entry, the class and its parent into one ConstantPool and resolve it so each entry
 * learns the others' indices. They then write the class and define it through a fresh ClassLoader.
 * The other tests round-trip a band through BlockEncoder and UNSIGNED5, and read two records of an
 * SBH attribute layout through FormatParser.
 */
package fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import classfile.ClassEntry;
import classfile.ClassFile;
import classfile.CodeAttribute;
import classfile.ConstantPool;
import classfile.LongEntry;
import classfile.ResolveContext;
import classfile.PoolEntry;
import classfile.Utf8Entry;
import classfile2.BlockEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.io.OutputStream;
import org.apache.commons.compress.harmony.pack200.Codec;
import org.apache.commons.compress.harmony.pack200.SegmentHeader;
import org.apache.commons.compress.harmony.unpack200.AttributeLayout;
import org.apache.commons.compress.harmony.unpack200.bytecode.NewAttribute;
import app.format.parser.FormatParser;
import app.format.parser.ParserOptions;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;

public class Pack200FragmentsTest {

    /** A method's info: public static, its name and type, and its code. */
    private static PoolEntry method(Utf8Entry name, Utf8Entry type, CodeAttribute code) {
        return new PoolEntry() {
            int nameIndex, typeIndex;
            @Override public PoolEntry[] getChildren() { return new PoolEntry[] {name, type, code}; }
            // nameIndex and typeIndex are filled only here and read by write, so the pool must be
            // resolved before the class is written, as load does.
            @Override public void resolve(ConstantPool pool) { super.resolve(pool); nameIndex = pool.indexOf(name); typeIndex = pool.indexOf(type); }
            @Override public void write(DataOutputStream out) throws IOException {
                // Writes the method_info layout: access flags 9 (ACC_PUBLIC 1 plus ACC_STATIC 8),
                // name index, descriptor index, an attribute count of 1, and then the Code
                // attribute.
                out.writeShort(9); out.writeShort(nameIndex); out.writeShort(typeIndex); out.writeShort(1); code.writeResolved(out);
            }
            @Override public boolean equals(Object o) { return o == this; }
            @Override public int hashCode() { return identityHash(); }
            @Override public String toString() { return name.toString(); }
        };
    }

    /** A public class of the one method, written through the constant pool and loaded. */
    private Class<?> load(String name, PoolEntry method) throws IOException {
        ClassFile cf = new ClassFile();
        // Version 49 is Java 5, whose verifier infers types itself, so the hand-built Code
        // attribute needs no StackMapTable.
        cf.majorVersion = 49;
        cf.accessFlags = 0x21;
        ClassEntry self = new ClassEntry(new Utf8Entry(name));
        ClassEntry parent = new ClassEntry(new Utf8Entry("java/lang/Object"));
        cf.constantPool.addWithChildren(self);
        cf.constantPool.addWithChildren(parent);
        cf.constantPool.addWithChildren(method);
        cf.constantPool.resolve(null);
        cf.thisClass = cf.constantPool.indexOf(self);
        cf.superClass = cf.constantPool.indexOf(parent);
        cf.interfaces = new int[0];
        cf.fields = new PoolEntry[0];
        cf.methods = new PoolEntry[] {method};
        cf.attributes = new classfile.Attribute[0];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cf.write(new DataOutputStream(bytes));
        byte[] b = bytes.toByteArray();

        // A throwaway subclass reaches the protected defineClass. Its parent is the test's loader,
        // which supplies java/lang/Object.
        return new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass(name, b, 0, b.length);
            }
        }.define();
    }

    @Test
    public void classFileWrittenThroughConstantPoolLoadsAsAClass() throws Exception {
        // static long pick(int x) { switch (x) { case 0: return 20; case 1: return 1000; default: return 123456789012L; } }
        // as pack200 hands it over: opcodes alone, operands apart (branch targets counted in instructions).
        LongEntry big = new LongEntry(123456789012L);
        big.setIndex(0);
        // The Code name entry is set through a static method, so each test sets it again rather
        // than relying on another test.
        CodeAttribute.setCodeNameEntry(new Utf8Entry("Code"));
        byte[] opcodes = {26, (byte) 170, 16, (byte) 133, (byte) 173, 17, (byte) 133, (byte) 173, 20, (byte) 173};
        // Instructions are numbered 0 to 9 from iload_0 on. The switch's operands are case count
        // 2, low value 0, the default +7, then cases +1 and +4, all counted from the switch at 1:
        // +1 reaches bipush, +4 sipush and +7 ldc2_w. Then come bipush's 20, sipush's 1000, and
        // ldc2_w's 0, the first entry of the long list.
        int[] operands = {2, 0, 7, 1, 4, 20, 1000, 0};
        CodeAttribute code = new CodeAttribute(2, 1, opcodes, null, new ResolveContext(operands, List.of(big)), new ArrayList());
        // iload_0 takes 1 byte and tableswitch 23 (opcode, two padding bytes up to offset 4,
        // default, low, high and two 4-byte offsets). bipush, i2l, lreturn add 4, sipush, i2l,
        // lreturn add 5, and ldc2_w, lreturn add 4, for 37.
        assertEquals(37, code.codeLength);
        Class<?> c = load("GeneratedByPack200Test", method(new Utf8Entry("pick"), new Utf8Entry("(I)J"), code));
        assertEquals("GeneratedByPack200Test", c.getName());
        assertEquals(Object.class, c.getSuperclass());
        Method m = c.getMethod("pick", int.class);
        assertEquals(20L, m.invoke(null, 0));
        assertEquals(1000L, m.invoke(null, 1));
        assertEquals(123456789012L, m.invoke(null, 7));
    }

    @Test
    public void wideIincAndIloadWithTheirOpcodesInTheCodeRun() throws Exception {
        // static int add(int x) { x += 1000; return x; }: wide iinc, wide iload, ireturn; pack200 keeps each widened
        // opcode in the code after wide, and only the locals and the increment among the operands.
        CodeAttribute.setCodeNameEntry(new Utf8Entry("Code"));
        byte[] opcodes = {(byte) 196, (byte) 132, (byte) 196, 21, (byte) 172};
        CodeAttribute code = new CodeAttribute(1, 1, opcodes, null, new ResolveContext(new int[] {0, 1000, 0}, List.of()), new ArrayList());
        // wide iinc takes 6 bytes (wide, iinc, a 2-byte index and a 2-byte increment), wide iload
        // takes 4 and ireturn 1, for 11.
        assertEquals(11, code.codeLength);
        Method m = load("WideByPack200Test", method(new Utf8Entry("add"), new Utf8Entry("(I)I"), code)).getMethod("add", int.class);
        assertEquals(1005, m.invoke(null, 5));
    }

    private static BlockEncoder encoder(int quality) {
        return new BlockEncoder(quality, new SegmentHeader()) {
            @Override
            public void writeTo(OutputStream os) {
            }
        };
    }

    @Test
    public void bandEncodedByBlockEncoderDecodesBack() throws Exception {
        int[] band = {1000, 1004, 1010, 1011, 1500, 70000};
        // Decoding with UNSIGNED5 directly passes only if the encoder wrote the band in that codec
        // with nothing of its own ahead of it.
        byte[] out = encoder(1).encodeIndices("test", band, Codec.UNSIGNED5);
        assertArrayEquals(band, Codec.UNSIGNED5.decodeInts(band.length, new ByteArrayInputStream(out)));
    }

    @Test(expected = EOFException.class)
    public void truncatedBandFailsToDecode() throws Exception {
        int[] band = {1000, 1004, 1010, 1011, 1500, 70000};
        byte[] out = encoder(1).encodeIndices("test", band, Codec.UNSIGNED5);
        // 70000 takes three UNSIGNED5 bytes, so with the last two cut the decoder reaches the end
        // inside that value.
        byte[] cut = java.util.Arrays.copyOf(out, out.length - 2);
        Codec.UNSIGNED5.decodeInts(band.length, new ByteArrayInputStream(cut));
    }

    @Test
    public void attributeLayoutParsesBandsIntoRecords() throws Exception {
        AttributeLayout layout = new AttributeLayout("Example", AttributeLayout.CONTEXT_CLASS, "SBH", 25);
        FormatParser parser = new FormatParser(new ParserOptions(false), layout);
        // SB band 3, -2 in SIGNED5, then H band 7, 9 in UNSIGNED5
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {6, 3, 7, 9});
        // Both SB values come before both H values because each layout element forms its own band
        // across all records.
        List records = parser.readValues(in, 2);
        assertEquals(0, in.available());
        Method body = NewAttribute.class.getDeclaredMethod("writeBody", DataOutputStream.class);
        body.setAccessible(true);
        // SB writes one byte, so 3 and -2 become 3 and 0xFE. H writes two big-endian bytes, so 7
        // and 9 become 0, 7 and 0, 9.
        byte[][] expected = {{3, 0, 7}, {(byte) 0xFE, 0, 9}};
        for (int i = 0; i < 2; i++) {
            NewAttribute a = (NewAttribute) records.get(i);
            assertEquals(25, a.getLayoutIndex());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.invoke(a, new DataOutputStream(bytes));
            assertArrayEquals(expected[i], bytes.toByteArray());
        }
    }
}
