/*
 * Models annotation data as a tree: Annotation holds a type entry and named element values, and
 * ElementValue holds one tagged value that may be a pool entry, an enum constant, a nested
 * Annotation or an array of further ElementValues. Each node follows the same steps:
 * getReferencedEntries lists the pool entries to add, resolve turns entries into pool indexes once
 * the pool is resolved, and byteSize and write produce the serialized form. write reads the
 * indexes that resolve stores, so resolve must run first.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AnnotationsAttribute extends Attribute {

    public static class Annotation {
        public final int elementCount;
        public final Utf8Entry typeEntry;
        public final Utf8Entry[] elementNames;
        public final ElementValue[] elementValues;
        /**
         * Set only by resolve and read by write, so resolve must come first.
         */
        public int[] elementNameIndexes;
        public int typeIndex;

        public Annotation(int elementCount, Utf8Entry typeEntry, Utf8Entry[] elementNames, ElementValue[] elementValues) {
            this.elementCount = elementCount;
            this.typeEntry = typeEntry;
            this.elementNames = elementNames;
            this.elementValues = elementValues;
        }

        public void resolve(ConstantPool pool) {
            this.typeEntry.resolve(pool);
            this.typeIndex = pool.indexOf(this.typeEntry);
            this.elementNameIndexes = new int[this.elementCount];
            for (int i = 0; i < this.elementNames.length; i++) {
                this.elementNames[i].resolve(pool);
                this.elementNameIndexes[i] = pool.indexOf(this.elementNames[i]);
                this.elementValues[i].resolve(pool);
            }
        }

        public List getReferencedEntries() {
            List l = new ArrayList();
            for (int i = 0; i < this.elementNames.length; i++) {
                l.add(this.elementNames[i]);
                l.addAll(this.elementValues[i].getReferencedEntries());
            }
            l.add(this.typeEntry);
            return l;
        }

        public int byteSize() {
            // Starts at 4 for the 2-byte type index and 2-byte element count; each element adds 2
            // for its name index plus its value's size. Example: one element holding an int
            // constant gives 4 + 2 + 3 = 9 bytes.
            int size = 4;
            for (int i = 0; i < this.elementCount; i++) {
                size += 2;
                size += this.elementValues[i].byteSize();
            }
            return size;
        }

        public void write(DataOutputStream out) throws IOException {
            out.writeShort(this.typeIndex);
            out.writeShort(this.elementCount);
            for (int i = 0; i < this.elementCount; i++) {
                out.writeShort(this.elementNameIndexes[i]);
                this.elementValues[i].write(out);
            }
        }
    }

    public static class ElementValue {
        public final int tag;
        /**
         * Stays -1 unless resolve finds a constant, class or Utf8 entry as the value; write uses
         * it to choose between a single 2-byte index and the structured forms.
         */
        public int resolvedIndex = -1;
        public final Object value;

        public ElementValue(int tag, Object value) {
            this.tag = tag;
            this.value = value;
        }

        public void resolve(ConstantPool pool) {
            // Only the three plain entry kinds record a resolvedIndex; enum constants, annotations
            // and arrays resolve their own parts and keep -1.
            if (this.value instanceof ConstantValueEntry) {
                ((ConstantValueEntry) this.value).resolve(pool);
                this.resolvedIndex = pool.indexOf((ConstantValueEntry) this.value);
            } else if (this.value instanceof ClassEntry) {
                ((ClassEntry) this.value).resolve(pool);
                this.resolvedIndex = pool.indexOf((ClassEntry) this.value);
            } else if (this.value instanceof Utf8Entry) {
                ((Utf8Entry) this.value).resolve(pool);
                this.resolvedIndex = pool.indexOf((Utf8Entry) this.value);
            } else if (this.value instanceof EnumConstValue) {
                ((EnumConstValue) this.value).resolve(pool);
            } else if (this.value instanceof Annotation) {
                ((Annotation) this.value).resolve(pool);
            } else if (this.value instanceof ElementValue[]) {
                ElementValue[] values = (ElementValue[]) this.value;
                for (int i = 0; i < values.length; i++) {
                    values[i].resolve(pool);
                }
            }
        }

        public List getReferencedEntries() {
            List l = new ArrayList(1);
            // An enum constant contributes its two entries rather than itself, while any other
            // PoolEntry value is listed directly.
            if (this.value instanceof EnumConstValue) {
                l.add(((EnumConstValue) this.value).typeEntry);
                l.add(((EnumConstValue) this.value).constNameEntry);
            } else if (this.value instanceof PoolEntry) {
                l.add(this.value);
            } else if (this.value instanceof ElementValue[]) {
                ElementValue[] values = (ElementValue[]) this.value;
                for (int i = 0; i < values.length; i++) {
                    l.addAll(values[i].getReferencedEntries());
                }
            } else if (this.value instanceof Annotation) {
                l.addAll(((Annotation) this.value).getReferencedEntries());
            }
            return l;
        }

        public int byteSize() {
            // Sizes include the 1-byte tag: a plain constant is tag plus a 2-byte index, 3 bytes;
            // an enum constant is tag plus two 2-byte indexes, 5 bytes.
            switch (this.tag) {
                case 66: // 'B'
                case 67: // 'C'
                case 68: // 'D'
                case 70: // 'F'
                case 73: // 'I'
                case 74: // 'J'
                case 83: // 'S'
                case 90: // 'Z'
                case 99: // 'c'
                case 115: // 's'
                    return 3;

                case 101: // 'e'
                    return 5;

                case 64: // '@'
                    return ((Annotation) this.value).byteSize() + 1;

                case 91: // '['
                    // 3 is the tag plus a 2-byte count; an array of two int constants gives 3 + 3
                    // + 3 = 9.
                    int size = 3;
                    ElementValue[] values = (ElementValue[]) this.value;
                    for (int i = 0; i < values.length; i++) {
                        size += values[i].byteSize();
                    }
                    return size;
            }
            // Any tag not listed counts as 0 bytes.
            return 0;
        }

        public void write(DataOutputStream out) throws IOException {
            out.writeByte(this.tag);
            // A recorded index takes precedence over the value's type, so a plain entry is written
            // as tag plus index.
            if (this.resolvedIndex != -1) {
                out.writeShort(this.resolvedIndex);
            } else if (this.value instanceof EnumConstValue) {
                ((EnumConstValue) this.value).write(out);
            } else if (this.value instanceof Annotation) {
                ((Annotation) this.value).write(out);
            } else if (this.value instanceof ElementValue[]) {
                ElementValue[] values = (ElementValue[]) this.value;
                out.writeShort(values.length);
                for (int i = 0; i < values.length; i++) {
                    values[i].write(out);
                }
            } else {
                // Reached when the value is a plain entry that resolve left at -1, or an object of
                // none of the handled kinds.
                throw new Error("");
            }
        }
    }

    public AnnotationsAttribute(Utf8Entry attributeName) {
        super(attributeName);
    }
}
