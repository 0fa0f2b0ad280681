/*
 * Holds the top-level parts of a class and serializes them in class-file order: header and
 * versions, the constant pool, access flags and class indexes, interfaces, then fields, methods
 * and attributes. The constant pool must already be resolved, since entryAt and writeResolved
 * throw before that. The class and interface fields must hold indexes from that pool.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

public class ClassFile {
    public final int magic;

    public int minorVersion;
    public int majorVersion;
    public ConstantPool constantPool;
    public int accessFlags;
    public int thisClass;
    public int superClass;
    public int[] interfaces;
    public PoolEntry[] fields;
    public PoolEntry[] methods;
    public Attribute[] attributes;

    public ClassFile() {
        magic = -889275714;
        constantPool = new ConstantPool();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(-889275714);
        out.writeShort(minorVersion);
        out.writeShort(majorVersion);
        // The count is size + 1 because pool indexes start at 1; size already counts each long and
        // double twice, since assignIndexes stores them in two slots.
        out.writeShort(this.constantPool.size() + 1);

        // Iterates 1-based to match entryAt.
        for(int i = 1; i <= this.constantPool.size(); ++i) {
            ConstantEntry entry = (ConstantEntry)this.constantPool.entryAt(i);
            entry.write(out);
            // long and double constants occupy two pool slots
            if (entry.getTag() == 6 || entry.getTag() == 5) {
                ++i;
            }
        }

        out.writeShort(this.accessFlags);
        out.writeShort(this.thisClass);
        out.writeShort(this.superClass);
        out.writeShort(this.interfaces.length);

        int i;
        for(i = 0; i < this.interfaces.length; ++i) {
            out.writeShort(this.interfaces[i]);
        }

        out.writeShort(this.fields.length);

        for(i = 0; i < this.fields.length; ++i) {
            this.fields[i].writeResolved(out);
        }

        out.writeShort(this.methods.length);

        for(i = 0; i < this.methods.length; ++i) {
            this.methods[i].writeResolved(out);
        }

        out.writeShort(this.attributes.length);

        for(i = 0; i < this.attributes.length; ++i) {
            this.attributes[i].writeResolved(out);
        }

    }


}
