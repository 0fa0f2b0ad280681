// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;

import app.format.parser.ParserOptions;

/** One byte of a method's code, kept as its opcode. */
public class Instruction extends PoolEntry {
    private final int opcode;
    private int index;

    public Instruction(int opcode) {
        this.opcode = opcode;
    }

    public static Instruction forOpcode(int opcode) {
        return new Instruction(opcode);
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

    public void parse(ResolveContext context, ParserOptions options, int offset) {
    }

    public int getLength() {
        return 1;
    }

    /** long and double pushes (lconst, dconst, ldc2_w) take two operand slots. */
    public boolean takesTwoSlots() {
        return opcode == 9 || opcode == 10 || opcode == 14 || opcode == 15 || opcode == 20;
    }

    public void link(CodeAttribute code) {
    }

    /** ldc, ldc_w and ldc2_w refer to the constant pool. */
    public boolean referencesConstant() {
        return opcode >= 18 && opcode <= 20;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeByte(opcode);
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
