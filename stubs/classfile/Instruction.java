// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

import app.format.parser.ParserOptions;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.ByteCodeForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.LabelForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.LookupSwitchForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.ReferenceForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.ShortForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.TableSwitchForm;

/**
 * One instruction of a method's code: its opcode and the operands the code's ResolveContext hands it, laid out as
 * the JVM writes them. The form of each opcode (its JVM bytes, pack200's two-instruction opcodes, constants that
 * must come first in the pool) is unpack200's ByteCodeForm.
 */
public class Instruction extends PoolEntry {
    private final int opcode;
    private final ByteCodeForm form;
    private int index;
    private int[] bytes;
    private PoolEntry constant;
    private int constantAt;
    private int constantWidth;
    private int[] targets = {};
    private int[] targetAt = {};
    private int targetWidth;
    private int widened;

    public Instruction(int opcode) {
        this.opcode = opcode;
        this.form = ByteCodeForm.get(opcode);
        this.bytes = form.getRewriteCopy();
    }

    public static Instruction forOpcode(int opcode) {
        return new Instruction(opcode);
    }

    /** wide, with the opcode it widens: pack200 keeps that opcode in the code, in the byte after wide. */
    public static Instruction forWide(int widened) {
        Instruction wide = new Instruction(196);
        wide.widened = widened;
        return wide;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getOpcode() {
        return opcode;
    }

    /** Reads this instruction's operands; offset is its place in the code, which aligns a switch's table. */
    public void parse(ResolveContext context, ParserOptions options, int offset) {
        if (form instanceof TableSwitchForm || form instanceof LookupSwitchForm) {
            parseSwitch(context, offset);
            return;
        }
        if (opcode == 196) {
            bytes = widened == 132 ? new int[] {196, 132, 0, 0, 0, 0} : new int[] {196, widened, 0, 0};
            put(2, 2, context.nextOperand());
            if (widened == 132) {
                put(4, 2, context.nextOperand());
            }
            return;
        }
        int slot = free(0);
        if (form instanceof LabelForm) {
            targets = new int[] {context.nextOperand()};
            targetAt = new int[] {slot};
            targetWidth = bytes.length - slot;
            put(slot, targetWidth, 0);
            return;
        }
        if (form instanceof ShortForm) {
            put(slot, 2, context.nextOperand());
            return;
        }
        if (form instanceof ReferenceForm) {
            constant = context.nextConstant();
            constantAt = slot;
            constantWidth = Math.min(form.operandLength(), 2);
            put(slot, constantWidth, 0);
            slot = free(slot);
        }
        for (; slot >= 0; slot = free(slot)) {
            bytes[slot] = context.nextOperand() & 0xFF;
        }
    }

    /** tableswitch: count, low key; lookupswitch: count, each key; then the default target and each case's. */
    private void parseSwitch(ResolveContext context, int offset) {
        int count = context.nextOperand();
        boolean table = form instanceof TableSwitchForm;
        int[] keys = new int[table ? 1 : count];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = context.nextOperand();
        }
        int pad = (4 - (offset + 1) % 4) % 4;
        int start = 1 + pad;
        bytes = new int[start + (table ? 12 + 4 * count : 8 + 8 * count)];
        bytes[0] = opcode;
        targets = new int[count + 1];
        targetAt = new int[count + 1];
        targetWidth = 4;
        targetAt[0] = start;
        if (table) {
            put(start + 4, 4, keys[0]);
            put(start + 8, 4, keys[0] + count - 1);
        } else {
            put(start + 4, 4, count);
        }
        for (int i = 0; i <= count; i++) {
            targets[i] = context.nextOperand();
            if (i > 0) {
                targetAt[i] = table ? start + 8 + 4 * i : start + 8 * i + 4;
                if (!table) {
                    put(start + 8 * i, 4, keys[i - 1]);
                }
            }
        }
    }

    private int free(int from) {
        for (int i = Math.max(from, 1); i < bytes.length; i++) {
            if (bytes[i] == -1) {
                return i;
            }
        }
        return -1;
    }

    private void put(int at, int width, int value) {
        for (int i = 0; i < width; i++) {
            bytes[at + i] = (value >> (8 * (width - 1 - i))) & 0xFF;
        }
    }

    public int getLength() {
        return bytes.length;
    }

    /** pack200's opcodes that stand for aload_0 and the instruction after it. */
    public boolean takesTwoSlots() {
        return form.hasMultipleByteCodes();
    }

    /** Turns each branch target, counted in instructions from this one, into a byte offset in the code. */
    public void link(CodeAttribute code) {
        int from = ((Integer) code.offsets.get(index)).intValue();
        for (int i = 0; i < targets.length; i++) {
            put(targetAt[i], targetWidth, ((Integer) code.offsets.get(index + targets[i])).intValue() - from);
        }
    }

    /** ldc's constant needs a one-byte index, so the pool places it first. */
    public boolean referencesConstant() {
        return form.nestedMustStartClassPool();
    }

    @Override
    public PoolEntry[] getChildren() {
        return constant == null ? NO_CHILDREN : new PoolEntry[] {constant};
    }

    @Override
    public void resolve(ConstantPool pool) {
        super.resolve(pool);
        if (constant != null) {
            put(constantAt, constantWidth, pool.indexOf(constant));
        }
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        for (int b : bytes) {
            out.writeByte(b);
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return identityHash();
    }

    @Override
    public String toString() {
        return "op " + opcode + " @" + index;
    }
}
