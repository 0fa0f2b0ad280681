// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/** One exception table row of a Code attribute; pcs are instruction numbers until renumber. */
public class ExceptionHandler {
    private int startPc;
    private int endPc;
    private int handlerPc;
    private final ClassEntry catchType;
    private int catchTypeIndex;

    public ExceptionHandler(int startPc, int endPc, int handlerPc, ClassEntry catchType) {
        this.startPc = startPc;
        this.endPc = endPc;
        this.handlerPc = handlerPc;
        this.catchType = catchType;
    }

    public ClassEntry getCatchType() {
        return catchType;
    }

    public void resolve(ConstantPool pool) {
        catchTypeIndex = catchType == null ? 0 : pool.indexOf(catchType);
    }

    public void renumber(List numbers) {
        startPc = ((Integer) numbers.get(startPc)).intValue();
        endPc = ((Integer) numbers.get(endPc)).intValue();
        handlerPc = ((Integer) numbers.get(handlerPc)).intValue();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeShort(startPc);
        out.writeShort(endPc);
        out.writeShort(handlerPc);
        out.writeShort(catchTypeIndex);
    }
}
