/*
 * Builds a method's code attribute from a sequence of opcode bytes, creating one Instruction per
 * opcode and tracking byte offsets, then links every instruction to this attribute. Instructions,
 * nested attributes and exception catch types reach the constant pool through getChildren, and
 * resolve passes the resolved pool to all of them. writeBody emits the body in class-file order.
 * length must agree with what writeBody emits, because Attribute.write puts it in the header.
 */
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.format.parser.ParserOptions;

public class CodeAttribute extends IndexedAttribute {
    public int maxStack;
    public int maxLocals;
    public int codeLength;
    public List instructions = new ArrayList();
    /**
     * Running byte offsets, starting at 0, with one entry per instruction position; a two-slot
     * instruction adds an extra entry one past the previous offset.
     */
    public List offsets = new ArrayList();
    public static Utf8Entry codeNameEntry;
    public List exceptionHandlers;

    public List attributes = new ArrayList();

    public static void setCodeNameEntry(Utf8Entry e) {
        codeNameEntry = e;
    }

    public CodeAttribute(int maxStack, int maxLocals, byte[] code, ParserOptions poptions, ResolveContext context, List exceptionHandlers) {
        super(codeNameEntry);
        this.maxLocals = maxLocals;
        this.maxStack = maxStack;
        codeLength = 0;
        this.exceptionHandlers = exceptionHandlers;
        offsets.add(Integer.valueOf(0));
        int index = 0;
        // Each code byte is read as an opcode; the operands come from parse, using context and the
        // running codeLength, not from the following bytes.
        for (int i = 0; i < code.length; i++) {
            int x = code[i];
            x &= 0xFF;
            // wide (196) takes the opcode it widens from the next byte, which the loop skips below
            Instruction inst = x == 196 ? Instruction.forWide(code[i + 1] & 0xFF) : Instruction.forOpcode(x);
            inst.setIndex(index++);
            inst.parse(context, poptions, codeLength);
            instructions.add(inst);
            codeLength += inst.getLength();
            int lastOffset = ((Integer) offsets.get(offsets.size() - 1)).intValue();
            if (inst.takesTwoSlots()) {
                offsets.add(Integer.valueOf(lastOffset + 1));
                index++;
            }
            // No offset is added after the last byte, so offsets ends at the start of the final
            // instruction.
            if (i < code.length - 1) {
                offsets.add(Integer.valueOf(lastOffset + inst.getLength()));
            }
            // opcode 196 (wide) also consumes the following byte
            if (inst.getOpcode() == 196) {
                i++;
            }
        }
        // Linking runs only after every instruction has been parsed, so link sees the complete
        // instruction list and offsets.
        for (int i = 0; i < instructions.size(); i++) {
            ((Instruction) instructions.get(i)).link(this);
        }
    }

    public int length() {
        int al = 0;
        for (int i = 0; i < attributes.size(); i++) {
            al += ((Attribute) attributes.get(i)).totalLength();
        }
        // 8 covers max_stack, max_locals and the 4-byte code length; the two 2s are the handler
        // and attribute counts; each handler takes 8. With 5 code bytes, one handler and no
        // attributes: 5 + 8 + 2 + 8 + 2 = 25.
        return codeLength + 8 + 2 + (exceptionHandlers.size() * 8) + 2 + al;
    }

    public PoolEntry[] getChildren() {
        List synthPool = new ArrayList(attributes.size() + instructions.size() + 10);
        synthPool.add(getNameEntry());
        synthPool.addAll(instructions);
        synthPool.addAll(attributes);
        for (int i = 0; i < exceptionHandlers.size(); i++) {
            ExceptionHandler handler = (ExceptionHandler) exceptionHandlers.get(i);
            ClassEntry catchType = handler.getCatchType();
            // Handlers without a catch type add nothing to the pool.
            if (catchType != null) {
                synthPool.add(catchType);
            }
        }
        PoolEntry[] entries = new PoolEntry[synthPool.size()];
        synthPool.toArray(entries);
        return entries;
    }

    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        for (int i = 0; i < attributes.size(); i++) {
            ((Attribute) attributes.get(i)).resolve(pool);
        }
        for (int i2 = 0; i2 < instructions.size(); i2++) {
            ((Instruction) instructions.get(i2)).resolve(pool);
        }
        for (int i3 = 0; i3 < exceptionHandlers.size(); i3++) {
            ((ExceptionHandler) exceptionHandlers.get(i3)).resolve(pool);
        }
    }

    public int[] getIndexes() {
        return null;
    }

    public void writeBody(DataOutputStream out) throws IOException {
        out.writeShort(maxStack);
        out.writeShort(maxLocals);
        out.writeInt(codeLength);
        for (int i = 0; i < instructions.size(); i++) {
            ((Instruction) instructions.get(i)).writeResolved(out);
        }
        out.writeShort(exceptionHandlers.size());
        for (int i2 = 0; i2 < exceptionHandlers.size(); i2++) {
            ((ExceptionHandler) exceptionHandlers.get(i2)).write(out);
        }
        out.writeShort(attributes.size());
        for (int i3 = 0; i3 < attributes.size(); i3++) {
            ((Attribute) attributes.get(i3)).writeResolved(out);
        }
    }

    /**
     * Overrides IndexedAttribute.renumber: only the exception handlers are renumbered, and the
     * renumbered flag is not set.
     */
    public void renumber(List numbers) {
        for (int i = 0; i < exceptionHandlers.size(); i++) {
            ((ExceptionHandler) exceptionHandlers.get(i)).renumber(numbers);
        }
    }

    public void addAttribute(Attribute a) {
        attributes.add(a);
        // Local variable tables receive the code length at the time they are added, so they should
        // be added after the constructor has parsed the code.
        if (a instanceof LocalVariableTable) {
            ((LocalVariableTable) a).setCodeOffset(codeLength);
        }
        if (a instanceof LocalVariableTypeTable) {
            ((LocalVariableTypeTable) a).setCodeOffset(codeLength);
        }
    }

    public String toString() {
        return "Code: " + length() + " bytes";
    }
}
