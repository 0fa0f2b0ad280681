/*
 * Collects the entries a class needs, orders them, numbers them and resolves them. Entries come in
 * through addEntry or addWithChildren, and expandEntries walks children until no new entries
 * appear, noting which children belong to instructions that reference constants. resolve then runs
 * sortEntries, assignIndexes and each entry's resolve, in that order; indexOf and entryAt throw
 * until it has run. Constant entries get pool slots, while other entries are only deduplicated and
 * resolved.
 */
package classfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.format.parser.ParserOptions;

public class ConstantPool {
    public boolean resolved;
    public HashSet constantEntrySet = new HashSet<>();
    public HashSet otherEntrySet = new HashSet<>();
    public final HashSet instructionReferences = new HashSet<>();
    public final List otherEntries = new ArrayList(500);
    public final List constantEntries = new ArrayList(500);
    /**
     * Maps each constant entry to its 0-based slot; built by assignIndexes.
     */
    public Map indexMap;

    public static int compareUtf8Entries(Object a, Object b) {
        return ((Utf8Entry) a).getValue().compareTo(((Utf8Entry) b).getValue());
    }

    /**
     * 比较子类索引(ConstantEntry)，返回值>0表示，a的索引大于b
     * @param a
     * @param b
     * @return
     */
    public static int compareByIndex(Object a, Object b) {
        return ((ConstantEntry) a).getIndex() - ((ConstantEntry) b).getIndex();
    }

    public static int compareClassEntries(Object a, Object b) {
        return ((ClassEntry) a).getName().compareTo(((ClassEntry) b).getName());
    }

    public int indexOf(PoolEntry e) {
        if (!this.resolved) {
            throw new IllegalStateException("Constant pool is not yet resolved; this does not make any sense");
        }
        if (this.indexMap == null) {
            throw new IllegalStateException("Index cache is not initialized!");
        }
        // Lookup relies on the entries' equals and hashCode; the stored slot is 0-based, so slot 0
        // is returned as pool index 1, and an unknown entry gives -1.
        Integer result = (Integer) this.indexMap.get(e);
        if (result != null) {
            return result.intValue() + 1;
        }
        return -1;
    }


    public List getConstantEntries() {
        return Collections.unmodifiableList(this.constantEntries);
    }

    public PoolEntry entryAt(int pos) {
        if (!this.resolved) {
            throw new IllegalStateException("Constant pool is not yet resolved; this does not make any sense");
        }
        // pos is a 1-based pool index; a long or double sits at both of its positions.
        return (PoolEntry) this.constantEntries.get(pos - 1);
    }

    /**
     * Recursion adds the whole subtree, each parent before its children.
     */
    public PoolEntry addWithChildren(PoolEntry e) {
        addEntry(e);
        PoolEntry[] children = e.getChildren();
        for (int i = 0; i < children.length; i++) {
            addWithChildren(children[i]);
        }
        return e;
    }

    public PoolEntry addEntry(PoolEntry e) {
        // Instructions are never stored; constant entries and other entries go to separate lists,
        // and the HashSets keep only the first of any equal entries, in first-seen order.
        if (e instanceof Instruction) {
            return null;
        }
        if (e instanceof ConstantEntry) {
            if (this.constantEntrySet.add(e)) {
                this.constantEntries.add(e);
            }
        } else if (this.otherEntrySet.add(e)) {
            this.otherEntries.add(e);
        }
        return e;
    }

    public void expandEntries() {
        ArrayList children = new ArrayList(512);
        ArrayList newChildren = new ArrayList(512);
        children.addAll(this.constantEntries);
        children.addAll(this.otherEntries);
        boolean changed = true;
        // Each pass adds the current frontier and collects its children as the next frontier;
        // addEntry skips entries already present, but their children are still collected.
        while (changed || children.size() > 0) {
            newChildren.clear();
            int constSize = this.constantEntries.size();
            int otherSize = this.otherEntries.size();
            for (int i = 0; i < children.size(); i++) {
                PoolEntry e = (PoolEntry) children.get(i);
                PoolEntry[] ae = e.getChildren();
                newChildren.addAll(Arrays.asList(ae));
                boolean referencesConstants = false;
                if (e instanceof Instruction) {
                    Instruction ins = (Instruction) e;
                    if (ins.referencesConstant()) {
                        referencesConstants = true;
                    }
                }
                // Children of constant-referencing instructions are recorded so that assignIndexes
                // can place them first.
                if (referencesConstants) {
                    this.instructionReferences.addAll(Arrays.asList(ae));
                }
                addEntry(e);
            }
            changed = (this.constantEntries.size() != constSize || this.otherEntries.size() != otherSize);
            children.clear();
            children.addAll(newChildren);
        }
    }

    public void assignIndexes() {
        // Splits the sorted constants into instruction references and the rest, keeping the order
        // within each group.
        List<PoolEntry> cpInstructionReferences = new ArrayList(this.constantEntries.size());
        List<PoolEntry> others = new ArrayList<>(this.constantEntries.size());
        for (int i = 0; i < this.constantEntries.size(); i++) {
            PoolEntry e = (PoolEntry) this.constantEntries.get(i);
            if (this.instructionReferences.contains(e)) {
                cpInstructionReferences.add(e);
            } else {
                others.add(e);
            }
        }
        this.indexMap = new HashMap(this.constantEntries.size());
        this.constantEntries.clear();
        int index = 0;
        int i;
        for (i = 0; i < cpInstructionReferences.size(); i++) {
            PoolEntry e = cpInstructionReferences.get(i);
            this.indexMap.put(e, index);
            // A long or double is stored twice and advances the slot by 2. Example: an
            // instruction-referenced integer and long, then a Utf8, take slots 0, 1-2 and 3, so
            // indexOf gives 1, 2 and 4.
            if ((e instanceof LongEntry) || (e instanceof DoubleEntry)) {
                this.constantEntries.add(e);
                this.constantEntries.add(e);
                index += 2;
            } else {
                this.constantEntries.add(e);
                index++;
            }
        }
        for (i = 0; i < others.size(); i++) {
            PoolEntry e = others.get(i);
            this.indexMap.put(e, index);
            if ((e instanceof LongEntry) || (e instanceof DoubleEntry)) {
                this.constantEntries.add(e);
                this.constantEntries.add(e);
                index += 2;
            } else {
                this.constantEntries.add(e);
                index++;
            }
        }
    }

    public final void sortEntries() {
        // Entries with an index go first, ordered by index, then unindexed Utf8 entries by value,
        // then unindexed class entries by name; each TreeSet drops entries that compare equal,
        // such as two Utf8 entries with the same string.
        TreeSet cpInstructionReferences = new TreeSet((k, v) -> {
            return ConstantPool.compareByIndex(k, v);
        });
        TreeSet utf8Entries = new TreeSet((k, v) -> {
            return ConstantPool.compareUtf8Entries(k, v);
        });
        TreeSet classEntries = new TreeSet((k, v) -> {
            return ConstantPool.compareClassEntries(k, v);
        });

        for (int i = 0; i < this.constantEntries.size(); i++) {
            ConstantEntry entry = (ConstantEntry) this.constantEntries.get(i);
            if (entry.getIndex() == -1) {
                // 没有索引值
                if (entry instanceof Utf8Entry) {
                    utf8Entries.add(entry);
                } else {
                    // Any unindexed entry other than a Utf8 or class entry stops sorting with an
                    // Error.
                    if (!(entry instanceof ClassEntry)) {
                        throw new Error("error");
                    }
                    classEntries.add(entry);
                }
            } else {
                cpInstructionReferences.add(entry);
            }
        }
        this.constantEntries.clear();
        this.constantEntries.addAll(cpInstructionReferences);
        this.constantEntries.addAll(utf8Entries);
        this.constantEntries.addAll(classEntries);
    }

    public int size() {
        return this.constantEntries.size();
    }

    public void resolve(ParserOptions poptions) {
        sortEntries();
        assignIndexes();
        // resolved is set before the entries resolve themselves, because their resolve calls
        // indexOf, which throws while it is false.
        this.resolved = true;
        for (int i = 0; i < this.constantEntries.size(); i++) {
            ((PoolEntry) this.constantEntries.get(i)).resolve(this);
        }
        for (int i = 0; i < this.otherEntries.size(); i++) {
            ((PoolEntry) this.otherEntries.get(i)).resolve(this);
        }
    }
}
