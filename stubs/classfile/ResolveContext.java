// Stand-in for a class-file model class of Commons Compress unpack200 that this fragment names,
// which the first commit does not hold and the served library holds only under its own types.
package classfile;

/** What an instruction reads while it is parsed: here, the class whose code it belongs to. */
public class ResolveContext {
    public final ClassEntry currentClass;

    public ResolveContext(ClassEntry currentClass) {
        this.currentClass = currentClass;
    }
}
