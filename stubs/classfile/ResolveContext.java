// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.util.List;

/**
 * What a method's instructions read while they are parsed, in the place of unpack200's operand bands: the operand
 * values in code order (bytes, shorts, locals, switch counts and keys, branch targets as instruction counts from the
 * branch, constant numbers), and the constants that a constant number picks.
 */
public class ResolveContext {
    private final int[] operands;
    private final List<? extends PoolEntry> constants;
    private int next;

    public ResolveContext(int[] operands, List<? extends PoolEntry> constants) {
        this.operands = operands;
        this.constants = constants;
    }

    int nextOperand() {
        return operands[next++];
    }

    PoolEntry nextConstant() {
        return constants.get(nextOperand());
    }
}
