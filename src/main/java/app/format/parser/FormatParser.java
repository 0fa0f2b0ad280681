/*
 * Builds, from an AttributeLayout's layout string, a tree of steps that read band values from a
 * stream and then emit one NewAttribute per attribute. parseSpec turns the layout into top-level
 * elements: bracketed groups become Repeat steps, and other text becomes Nodes (scalars,
 * constant-pool slots, counted sequences, tagged tables and counters). linkRepeats then ties each
 * Counter to the Repeat it names and counts the zero and negative ones into totalCount. readValues
 * first lets every element read n values, so all arrays are filled, then builds attribute i by
 * asking each element, in layout order, to write its i-th values. Repeat offsets from applyCounts
 * and forward counters must be in place before those reads.
 */
package app.format.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.compress.harmony.unpack200.AttributeLayout;
import org.apache.commons.compress.harmony.unpack200.BandSet;
import org.apache.commons.compress.harmony.unpack200.bytecode.Attribute;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPClass;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPDouble;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPFieldRef;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPFloat;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPInteger;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPInterfaceMethodRef;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPLong;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPMethodRef;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPNameAndType;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPString;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPUTF8;
import org.apache.commons.compress.harmony.unpack200.bytecode.NewAttribute;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;
import org.apache.commons.compress.harmony.pack200.Codec;
import org.apache.commons.compress.harmony.pack200.BHSDCodec;

public class FormatParser extends BandSet {

  /**
   * Byte widths passed to NewAttribute; VARIANT (0) is the width sizeOf gives for V and for any
   * unknown width letter.
   */
  private static final int BYTE = 1;
  private static final int SHORT = 2;
  private static final int INT = 4;
  private static final int VARIANT = 0;

  /**
   * Layout whose getLayout string is parsed here and whose name prefixes every band name read.
   */
  public final AttributeLayout source;
  /**
   * Top-level steps in layout order, built once by parseSpec and null until then.
   */
  public List elements;
  /**
   * Number of counters with a zero or negative count, found by linkRepeats and handed to source as
   * its backwards call count.
   */
  public int totalCount;

  /**
   * Counted group written as N, a key letter and a bracketed body: each attribute reads a count,
   * and the body repeats that many times.
   */
  public class Sequence extends Node {

    public final Scalar key;
    public final List children = new ArrayList();

    /**
     * rep is the text inside the brackets; parsing stops at the first character readNode does not
     * handle.
     */
    public Sequence(String name, String rep) throws IOException {
      key = new Scalar(name);

      StringReader body = new StringReader(rep);
      Node node;
      while ((node = readNode(body)) != null) {
        children.add(node);
      }
    }

    @Override
    public void read(InputStream in, int n) throws IOException, Pack200Exception {
      key.read(in, n);

      // Children read one flat band covering every repetition, so their count is the sum of all n
      // keys; for counts 2 and 3, each child reads 5 values.
      int totalSize = 0;
      for (int i = 0; i < n; i++) {
        totalSize += key.values[i];
      }

      for (int i = 0; i < children.size(); i++) {
        ((Node) children.get(i)).read(in, totalSize);
      }
    }

    @Override
    public void write(int i, NewAttribute out) {
      key.write(i, out);
      // start is the position of this attribute's first repetition in the flat child bands; with
      // counts [2, 3] and i = 1, start is 2 and the children write indexes 2, 3 and 4.
      int start = 0;
      for (int j = 0; j < i; j++) {
        start += key.values[j];
      }

      int n = key.values[i];
      for (int j = start; j < start + n; j++) {
        for (int k = 0; k < children.size(); k++) {
          ((Node) children.get(k)).write(j, out);
        }
      }
    }

    public List getChildren() {
      return children;
    }

    public Scalar getKey() {
      return key;
    }
  }

  /**
   * Call to a Repeat, written as a number in parentheses; linkRepeats sets owner: 0 names the
   * enclosing repeat, a positive number a later repeat that many repeats ahead, a negative number
   * an earlier one.
   */
  public class Counter extends Node {

    public final int count;
    public Repeat owner;

    public Counter(int count) {
      this.count = count;
    }

    /**
     * A zero or negative count marks the target active, so applyCounts gives that repeat an entry
     * from its counts array.
     */
    public void setOwner(Repeat repeat) {
      this.owner = repeat;
      if (count < 1) {
        repeat.activate();
      }
    }

    @Override
    public void read(InputStream in, int i) {
      // A forward call adds the number of values it was asked to read to its target's offset;
      // because elements read in layout order, the later repeat sees this before its own read.
      // Other calls get their counts through applyCounts.
      if (count > 0) {
        owner.addOffset(i);
      }
    }

    @Override
    public void write(int i, NewAttribute out) {
      // Each write emits one more pass of the owner's items, at the owner's running index.
      owner.writeNext(out);
    }

    public int getCount() {
      return count;
    }

    public Repeat getOwner() {
      return owner;
    }
  }

  /**
   * Top-level bracketed group; index counts passes written so far, and offset is the number of
   * passes to read beyond those driven directly by attributes.
   */
  public static class Repeat implements Step {
    public final List items;
    public int index;
    public int offset;
    public boolean expanded;
    public boolean active;

    public Repeat(List items) throws IOException {
      this.items = items;
    }

    public void setExpanded(boolean expanded) {
      this.expanded = expanded;
    }

    public boolean isActive() {
      return active;
    }

    public void activate() {
      active = true;
    }

    @Override
    public void read(InputStream in, int i) throws IOException, Pack200Exception {
      // Only the first element is expanded, and it reads one pass per attribute plus calls: 3
      // attributes with offset 2 make each item read 5 values. Other repeats read just offset
      // values.
      int n = expanded ? i + offset : offset;
      for (int j = 0; j < items.size(); j++) {
        ((Node) items.get(j)).read(in, n);
      }
    }

    @Override
    public void write(int i, NewAttribute out) {
      // Repeats that are not expanded write nothing here; they are written only when a Counter
      // calls writeNext.
      if (expanded) {
        for (int j = 0; j < items.size(); j++) {
          ((Node) items.get(j)).write(index, out);
        }
        index++;
      }
    }

    public List getItemList() {
      return items;
    }

    /**
     * Forward counters and applyCounts both add here, and nothing in this class resets it.
     */
    public void addOffset(int o) {
      offset += o;
    }

    /**
     * index is shared by expanded writes and by calls, so passes are written in the same order
     * they were read.
     */
    public void writeNext(NewAttribute out) {
      for (int j = 0; j < items.size(); j++) {
        ((Node) items.get(j)).write(index, out);
      }
      index++;
    }
  }

  /**
   * Tagged union written as T, a tag code, a list of (tags)[body] alternatives, and a ()[body]
   * default; trailing holds the default body.
   */
  public class Table extends Node {

    public final Scalar key;
    public final List alternatives;
    public final List trailing;
    public int extra;
    public int[] counts;

    public Table(String name, List alternatives, List trailing) {
      this.key = new Scalar(name);
      this.alternatives = alternatives;
      this.trailing = trailing;
    }

    @Override
    public void read(InputStream in, int n) throws IOException, Pack200Exception {
      key.read(in, n);
      int[] keys = key.values;
      // counts[i] is how many read tags match alternative i; each alternative then reads exactly
      // that many values, in alternative order.
      counts = new int[alternatives.size()];

      for (int i = 0; i < counts.length; i++) {
        Choice choice = (Choice) alternatives.get(i);

        for (int j = 0; j < keys.length; j++) {
          if (choice.contains(keys[j])) {
            counts[i]++;
          }
        }
        choice.read(in, counts[i]);
      }

      // extra is the number of tags that match no alternative; the default body reads that many
      // values.
      for (int i = 0; i < keys.length; i++) {
        boolean found = false;
        for (int j = 0; j < alternatives.size(); j++) {
          final Choice choice = (Choice) alternatives.get(j);
          if (choice.contains(keys[i])) {
            found = true;
          }
        }
        if (!found) {
          extra++;
        }
      }

      if (trailing != null) {
        for (int i = 0; i < trailing.size(); i++) {
          ((Node) trailing.get(i)).read(in, extra);
        }
      }
    }

    @Override
    public void write(int ii, NewAttribute out) {
      key.write(ii, out);
      final int[] keys = key.values;
      // k becomes this tag's position within the alternative's band, that is, the number of
      // earlier tags that match it. With tags [1, 5, 1] and an alternative (1), attribute 2 writes
      // index 1.
      int k = 0;
      long keyValue = key.valueAt(ii);
      boolean first = true;
      for (int i = 0; i < alternatives.size(); i++) {
        final Choice choice = (Choice) alternatives.get(i);
        if (choice.contains(keyValue)) {
          for (int j = 0; j < ii; j++) {
            if (choice.contains(keys[j])) {
              k++;
            }
          }
          first = false;
          choice.write(k, out);
        }
      }
      // No alternative matched, so the default body writes at the count of earlier unmatched tags;
      // with tags [1, 5, 1], attribute 1 writes trailing index 0.
      if (first) {
        int extra = 0;
        for (int i = 0; i < ii; i++) {
          boolean found = false;
          for (int a = 0; a < alternatives.size(); a++) {
            final Choice choice = (Choice) alternatives.get(a);
            if (choice.contains(keys[i])) {
              found = true;
            }
          }
          if (!found) {
            extra++;
          }
        }

        if (trailing != null) {
          for (int i = 0; i < trailing.size(); i++) {
            ((Node) trailing.get(i)).write(extra, out);
          }
        }
      }
    }

    public Scalar getKey() {
      return key;
    }

    public List getTrailing() {
      return trailing;
    }

    public List getAlternatives() {
      return alternatives;
    }
  }

  /**
   * One (tags)[body] alternative; children is null when the body is empty.
   */
  public class Choice extends Node {

    public final List indices;
    public List children;

    public Choice(List indices) {
      this.indices = indices;
    }

    public Choice(List indices, List children) throws IOException {
      this.indices = indices;
      this.children = children;
    }

    @Override
    public void read(InputStream in, int n) throws IOException, Pack200Exception {
      if (children != null) {
        for (int i = 0; i < children.size(); i++) {
          ((Node) children.get(i)).read(in, n);
        }
      }
    }

    @Override
    public void write(int ii, NewAttribute out) {
      if (children != null) {
        for (int i = 0; i < children.size(); i++) {
          ((Node) children.get(i)).write(ii, out);
        }
      }
    }

    public List getChildren() {
      return children == null ? Collections.EMPTY_LIST : children;
    }

    /**
     * indices hold Integer values from readInt, so the key is narrowed to int and boxed before the
     * lookup.
     */
    public boolean contains(long key) {
      return indices.contains((int) key);
    }

  }

  /**
   * Single integer band identified by its layout code, such as B, SH, POH or OSI.
   */
  public class Scalar extends Node {

    public final String code;
    public int[] values;

    public Scalar(String code) {
      this.code = code;
    }

    @Override
    public void read(InputStream in, int n) throws IOException, Pack200Exception {
      // The band name is the layout name, an underscore and the code; typeOf picks the codec from
      // the code.
      values = decodeBandInt(source.getName() + "_" + code, in, typeOf(code), n);
    }

    @Override
    public void write(int ii, NewAttribute out) {
      long value = values[ii];

      // Plain and F codes pass the value as read, while S codes first narrow it to the field width
      // so that the sign is kept; SB turns 255 into -1.
      if (code.equals("B") || code.equals("FB")) {
        out.addInteger(BYTE, value);
      } else if (code.equals("SB")) {
        out.addInteger(BYTE, (byte) value);
      } else if (code.equals("H") || code.equals("FH")) {
        out.addInteger(SHORT, value);
      } else if (code.equals("SH")) {
        out.addInteger(SHORT, (short) value);
      } else if (code.equals("I") || code.equals("FI")) {
        out.addInteger(INT, value);
      } else if (code.equals("SI")) {
        out.addInteger(INT, (int) value);
      } else if (code.equals("V") || code.equals("FV") || code.equals("SV")) {
        // V codes add nothing to the record
      } else if (code.startsWith("PO")) {
        // PO is tested before P, and OS before O, because startsWith would otherwise match the
        // shorter prefix; the letter after the prefix gives the width.
        out.addBCOffset(sizeOf(code.substring(2).toCharArray()[0]), (int) value);
      } else if (code.startsWith("P")) {
        out.addBCIndex(sizeOf(code.substring(1).toCharArray()[0]), (int) value);
      } else if (code.startsWith("OS")) {
        // For width 0 (V or an unknown letter), the value is passed on unchanged.
        int size = sizeOf(code.substring(2).toCharArray()[0]);
        if (size == 1) {
          value = (byte) value;
        } else if (size == 2) {
          value = (short) value;
        } else if (size == 4) {
          value = (int) value;
        }
        out.addBCLength(size, (int) value);
      } else if (code.startsWith("O")) {
        out.addBCLength(sizeOf(code.substring(1).toCharArray()[0]), (int) value);
      }
    }

    public long valueAt(int i) {
      return values[i];
    }

    public String getCode() {
      return code;
    }
  }

  /**
   * Constant-pool reference whose type is K or R, a kind letter and a width letter, plus one more
   * letter when the width position holds N.
   */
  public class TypedSlot extends Node {

    public final String type;
    public final int index;
    public Object values;

    public TypedSlot(String type) {
      this.type = type;
      // The width comes from the last letter; for an N form such as RUNH, it is the H.
      this.index = sizeOf(type.charAt(type.length() - 1));
    }

    @Override
    public void read(InputStream in, int n) throws IOException, Pack200Exception {
      // Each kind reads UNSIGNED5 indexes through the matching BandSet parser and keeps the array
      // that parser returns; unknown kinds leave values unset.
      if (type.startsWith("KI")) {
        values = parseCPIntReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("KJ")) {
        values = parseCPLongReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("KF")) {
        values = parseCPFloatReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("KD")) {
        values = parseCPDoubleReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("KS")) {
        values = parseCPStringReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RC")) {
        values = parseCPClassReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RS")) {
        values = parseCPSignatureReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RD")) {
        values = parseCPDescriptorReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RF")) {
        values = parseCPFieldRefReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RM")) {
        values = parseCPMethodRefReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RI")) {
        values = parseCPInterfaceMethodRefReferences(source.getName(), in, Codec.UNSIGNED5, n);
      } else if (type.startsWith("RU")) {
        values = parseCPUTF8References(source.getName(), in, Codec.UNSIGNED5, n);
      }
    }

    @Override
    public void write(int ii, NewAttribute out) {
      // The cast must match the array type that the same prefix produced in read; RS and RU both
      // hold CPUTF8 entries.
      if (type.startsWith("KI")) {
        out.addToBody(index, ((CPInteger[]) values)[ii]);
      } else if (type.startsWith("KJ")) {
        out.addToBody(index, ((CPLong[]) values)[ii]);
      } else if (type.startsWith("KF")) {
        out.addToBody(index, ((CPFloat[]) values)[ii]);
      } else if (type.startsWith("KD")) {
        out.addToBody(index, ((CPDouble[]) values)[ii]);
      } else if (type.startsWith("KS")) {
        out.addToBody(index, ((CPString[]) values)[ii]);
      } else if (type.startsWith("RC")) {
        out.addToBody(index, ((CPClass[]) values)[ii]);
      } else if (type.startsWith("RS")) {
        out.addToBody(index, ((CPUTF8[]) values)[ii]);
      } else if (type.startsWith("RD")) {
        out.addToBody(index, ((CPNameAndType[]) values)[ii]);
      } else if (type.startsWith("RF")) {
        out.addToBody(index, ((CPFieldRef[]) values)[ii]);
      } else if (type.startsWith("RM")) {
        out.addToBody(index, ((CPMethodRef[]) values)[ii]);
      } else if (type.startsWith("RI")) {
        out.addToBody(index, ((CPInterfaceMethodRef[]) values)[ii]);
      } else if (type.startsWith("RU")) {
        out.addToBody(index, ((CPUTF8[]) values)[ii]);
      }
    }

    public String getType() {
      return type;
    }
  }

  /**
   * Contract shared by Repeat and every Node: read fills band values for n entries, and write
   * emits entry i.
   */
  public interface Step {
    void read(InputStream in, int n) throws IOException, Pack200Exception;
    void write(int i, NewAttribute out);
  }

  public abstract class Node implements Step {
    public int sizeOf(char c) {
      switch (c) {
        case 'B':
          return BYTE;
        case 'H':
          return SHORT;
        case 'I':
          return INT;
        case 'V':
          return VARIANT;
      }
      return VARIANT;
    }
  }

  /**
   * parseSpec must run before setBackwardsCallCount, since linkRepeats computes totalCount.
   */
  public FormatParser(ParserOptions options, AttributeLayout source) throws IOException {
    super(options);
    this.source = source;
    parseSpec();
    source.setBackwardsCallCount(totalCount);
  }

  /**
   * Does nothing; values are read through readValues, which takes an explicit count.
   */
  @Override
  public void read(InputStream in) throws IOException, Pack200Exception {
  }

  /**
   * Does nothing; attributes are built by readValues.
   */
  @Override
  public void unpack() throws IOException, Pack200Exception {
  }

  /**
   * Every element reads before any element writes, because writes index into arrays filled by the
   * reads; the result holds n attributes.
   */
  public List readValues(InputStream in, int n) throws IOException, Pack200Exception {
    for (int i = 0; i < elements.size(); i++) {
      ((Step) elements.get(i)).read(in, n);
    }

    List out = new ArrayList(n);
    for (int i = 0; i < n; i++) {
      out.add(createOutput(i, elements));
    }
    return out;
  }

  /**
   * Expects the opening bracket to be consumed already, and returns the text up to its matching
   * closing bracket, without that bracket. For B[H]] it returns B[H]; end of input throws.
   */
  public final StringReader readGroupBody(StringReader in) throws IOException {
    StringBuffer sb = new StringBuffer();
    int c, subCount = -1;

    while (subCount != 0) {
      c = in.read();
      if (c == -1) {
        throw new IOException("Unexpected end of layout");
      }
      if ((char) c == ']') {
        subCount++;
      }
      if ((char) c == '[') {
        subCount--;
      }
      if (subCount != 0) {
        sb.append((char) c);
      }
    }

    return new StringReader(sb.toString());
  }

  /**
   * Parses nodes until readNode returns null, either at end of input or at a character it does not
   * handle.
   */
  public final List readItems(StringReader body) throws IOException {
    final List result = new ArrayList();
    Node node;
    while ((node = readNode(body)) != null) {
      result.add(node);
    }

    return result;
  }

  /**
   * An opening bracket starts a Repeat only at top level; otherwise the peeked character is pushed
   * back so that readNode sees it.
   */
  public final Step readElement(StringReader source) throws IOException {
    List result;
    int c;

    source.mark(1);
    if ((c = source.read()) == -1) {
      return null;
    }

    if ((char) c != '[') {
      source.reset();
      return readNode(source);
    } else {
      result = readItems(readGroupBody(source));
      return new Repeat(result);
    }
  }

  /**
   * Peeks two characters: "()" marks the default, which is left unread, and the null return stops
   * the table loop.
   */
  public final Choice readChoice(StringReader in) throws IOException {
    in.mark(2);
    in.read();
    if ((char) in.read() == ')') {
      in.reset();
      return null;
    }

    in.reset();
    in.read();

    // Reads comma-separated tags, where the read after each number consumes the comma or the
    // closing parenthesis; (1,2)[B] gives tags 1 and 2 and body B.
    List indices = new ArrayList();

    Integer index;
    do {
      index = readInt(in);
      if (index != null) {
        indices.add(index);
        in.read();
      }
    } while (index != null);

    // Consumes the body's opening bracket; a closing bracket right after it means an empty body.
    in.read();

    in.mark(1);
    if ((char) in.read() == ']') {
      return new Choice(indices);
    }

    in.reset();

    return new Choice(indices, readItems(readGroupBody(in)));
  }

  public final Node readNode(StringReader in) throws IOException {
    int c;

    // Returns null at end of input and for any character not handled below.
    if ((c = in.read()) == -1) {
      return null;
    }

    switch ((char) c) {
      case '(':
        // Reads the call number, then skips the closing parenthesis.
        final int countField = readInt(in).intValue();
        in.read();
        return new Counter(countField);

      case 'B':
      case 'I':
      case 'H':
      case 'V':
        String align = "";
        align += (char) c;
        return new Scalar(align);

      case 'N':
        // Skips the opening bracket after the key letter, then takes the body up to its matching
        // bracket; NB[H] gives key B and body H.
        char c2 = (char) in.read();
        in.read();
        String name = readBracketed(in);
        return new Sequence("" + c2, name);

      case 'K':
      case 'R':
        align = "";
        align += (char) c;
        // Takes the kind and width letters; an N in the width position means one more letter
        // follows.
        align += (char) in.read();
        c2 = (char) in.read();
        align += c2;
        if (c2 == 'N') {
          align += (char) in.read();
        }
        return new TypedSlot(align);

      case 'P':
        // PO followed by a width letter gives a code offset; otherwise P and a width letter give a
        // code index.
        in.mark(1);
        if ((char) in.read() != 'O') {
          in.reset();
          align = "";
          align += (char) in.read();
          return new Scalar("P" + align);
        } else {
          align = "";
          align += (char) in.read();
          return new Scalar("PO" + align);
        }

      case 'O':
        // The same peek separates OS from O.
        in.mark(1);
        if ((char) in.read() != 'S') {
          in.reset();
          align = "";
          align += (char) in.read();
          return new Scalar("O" + align);
        } else {
          align = "";
          align += (char) in.read();
          return new Scalar("OS" + align);
        }

      case 'F':
      case 'S':
        c2 = (char) in.read();
        align = "" + (char) c + c2;
        return new Scalar(align);

      case 'T':
        // The tag code is one letter, or two when it starts with S, as in SH.
        String tableKeyName = "" + (char) in.read();
        if (tableKeyName.equals("S")) {
          tableKeyName += (char) in.read();
        }
        List alternatives = new ArrayList();
        Choice item = null;
        while ((item = readChoice(in)) != null) {
          alternatives.add(item);
        }
        // readChoice left "()[" unread, so these three reads skip it; a closing bracket right
        // after means no default body.
        in.read();
        in.read();
        in.read();

        List sourceItems = null;
        in.mark(1);
        if ((char) in.read() != ']') {
          in.reset();
          sourceItems = readItems(readGroupBody(in));
        }

        return new Table(tableKeyName, alternatives, sourceItems);

    }

    return null;
  }

  /**
   * Links the Counters in node, descending into Sequence children, to a Repeat, and returns how
   * many have zero or negative counts; i is the position of repeat in elements.
   */
  public final int countMatches(int i, Repeat repeat, Node node) {
    int total = 0;
    if (node instanceof Counter) {
      Counter counter = (Counter) node;
      int refCount = counter.getCount();
      if (refCount == 0) {
        counter.setOwner(repeat);
        total++;
      } else if (refCount > 0) {
        // forward references are linked but not counted
        for (int j = i + 1; j < elements.size(); j++) {
          // A count of k picks the k-th Repeat after position i; with elements [R0, R1, R2], a
          // count of 1 inside R0 picks R1.
          Step step = (Step) elements.get(j);
          if (step instanceof Repeat) {
            if (--refCount == 0) {
              counter.setOwner((Repeat) step);
              break;
            }
          }
        }
      } else {
        // A count of -k picks the k-th Repeat before position i, so -2 inside R2 picks R0; the
        // counter is counted even when no such repeat exists.
        for (int j = i - 1; j >= 0; j--) {
          Step step = (Step) elements.get(j);
          if (step instanceof Repeat) {
            if (++refCount == 0) {
              counter.setOwner((Repeat) step);
              break;
            }
          }
        }

        total++;
      }
    } else if (node instanceof Sequence) {
      Sequence sequence = (Sequence) node;
      List children = sequence.getChildren();
      for (Iterator it = children.iterator(); it.hasNext(); ) {
        total += countMatches(i, repeat, (Node) it.next());
      }
    }

    return total;
  }

  /**
   * Runs only once; later calls keep the existing elements and links.
   */
  public final void parseSpec() throws IOException {
    if (elements == null) {
      elements = new ArrayList();

      StringReader rep = new StringReader(source.getLayout());
      Step item;
      while ((item = readElement(rep)) != null) {
        elements.add(item);
      }
      linkRepeats();
    }
  }

  /**
   * counts supplies one entry per active repeat, in element order, and an active repeat gets one
   * entry however many counters target it. The offsets reach only reads made afterwards.
   */
  public void applyCounts(int[] counts) throws IOException {
    this.parseSpec();
    int k = 0;
    for (int i = 0; i < elements.size(); i++) {
      Step step = (Step) elements.get(i);
      if (step instanceof Repeat) {
        Repeat repeat = (Repeat) step;
        if (repeat.isActive()) {
          repeat.addOffset(counts[k++]);
        }
      }
    }
  }

  public final void linkRepeats() {
    int total = 0;
    for (int i = 0; i < elements.size(); i++) {
      Step o = (Step) elements.get(i);
      if (o instanceof Repeat) {
        Repeat repeat = (Repeat) o;
        // Only a repeat at position 0 is expanded; when the first element is not a repeat, every
        // repeat is driven by calls.
        if(i == 0) {
          repeat.setExpanded(true);
        }
        List items = repeat.getItemList();
        for (int j = 0; j < items.size(); j++) {
          Node node = (Node) items.get(j);
          total += countMatches(i, repeat, node);
        }
      }
    }
    totalCount = total;
  }

  /**
   * Same bracket matching as readGroupBody, but the text is returned as a String.
   */
  public final String readBracketed(StringReader in) throws IOException {
    StringBuffer sb = new StringBuffer();
    int c;
    int subCount = -1;

    while (subCount != 0) {
      c = in.read();
      if (c == -1) {
        throw new IOException("Unexpected end of layout");
      }
      if ((char) c == ']') {
        subCount++;
      }
      if ((char) c == '[') {
        subCount--;
      }
      if (subCount != 0) {
        sb.append((char) c);
      }
    }

    return sb.toString();
  }

  public int getCount() {
    return totalCount;
  }

  /**
   * The tests run in this order: codes containing O (PO, OS) take BRANCH5, P takes BCI5, SB takes
   * SIGNED5 before the B test, FB and B take BYTE1, and anything else takes UNSIGNED5. The KS and
   * RS exclusions keep constant-pool codes unsigned.
   */
  public BHSDCodec typeOf(String code) {
    if (code.indexOf('O') >= 0) {
      return Codec.BRANCH5;
    } else if (code.indexOf('P') >= 0) {
      return Codec.BCI5;
    } else if (code.indexOf('S') >= 0
        && code.indexOf("KS") < 0
        && code.indexOf("RS") < 0) {
      return Codec.SIGNED5;
    } else if (code.indexOf('B') >= 0) {
      return Codec.BYTE1;
    }
    return Codec.UNSIGNED5;
  }

  public final Attribute createOutput(int i, List list) {
    // Each attribute takes the layout's name and index, and elements write into it in layout
    // order.
    NewAttribute safeBlock = new NewAttribute(
        new CPUTF8(source.getName()), source.getIndex());
    for (int j = 0; j < list.size(); j++) {
      Step step = (Step) list.get(j);
      step.write(i, safeBlock);
    }
    return safeBlock;
  }

  /**
   * Reads an optional minus sign and the digits after it, leaving the next character unread; -12)
   * returns -12 and leaves the ). Without digits it returns null, after any sign already consumed.
   */
  public final Integer readInt(StringReader in) throws IOException {
    in.mark(1);
    boolean isNegative = (char) in.read() == '-';
    if (!isNegative) {
      in.reset();
    }

    // Counts the digits ahead, rewinds to the first digit, then reads exactly that many.
    in.mark(100);
    int n = 0, c;
    while ((c = in.read()) != -1) {
      if (!Character.isDigit((char) c)) {
        break;
      }
      n++;
    }

    in.reset();

    if (n == 0) {
      return null;
    }

    char[] sign = new char[n];
    if (in.read(sign) != n) {
      throw new IOException("Error reading from the input stream");
    }

    return Integer.parseInt((isNegative ? "-" : "") + new String(sign));
  }
}
