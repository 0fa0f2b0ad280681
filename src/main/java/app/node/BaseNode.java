package app.node;

/**
 * Base Node.
 */
public abstract class BaseNode implements Expression {

    /**
     * The Node Dispatcher Object.
     */
    public Dispatcher dispatcher;

    /**
     * The Node Depth.
     */
    public int depth;

    /**
     * Committed elements counter.
     */
    public abstract int count();

    /**
     * Move iterator around the nodes chain to the start position.
     */
    public abstract void reset();

    /**
     * Iterator Pointer to the next Node of Nodes Chain.
     */
    public abstract BaseNode next();

    /**
     * Iterator Pointer to the previous Node of Nodes Chain.
     */
    public abstract BaseNode previous();

    /**
     * Is Node at current Iterator Position empty ?
     */
    public abstract boolean isEmpty();

    /**
     * Flush Node at current Iterator Position.
     */
    public abstract void flush();

    /**
     * The Node is Supports State.
     */
    public abstract boolean supports(int state);

    /**
     * Pass the visitor on to the Node.
     */
    @Override
    public final void accept(Expression visitor) {
        // Final, so subclasses change visiting behaviour only through accept1 and every node is
        // entered the same way.
        accept1(visitor);
    }

    /**
     * Node mapping.
     */
    @Override
    public final Expression transform(Expression transformation) {
        // Final for the same reason: mapping always goes through transform1, and its result is
        // returned unchanged.
        return transform1(transformation);
    }

    /**
     * Create copy of the Node.
     */
    public abstract BaseNode duplicate()
            throws RuntimeException;

    /**
     * Unwrap the Node from upper Decorators.
     */
    public abstract BaseNode unwrap();

    /**
     * Close the Node.
     */
    public abstract void close();

    /**
     * Open the Node.
     */
    public abstract void open();

    /**
     * The Node Dispatcher.
     */
    public final Dispatcher getDispatcher() {
        // Returns the public field as is, so it may be null until a dispatcher is assigned.
        return dispatcher;
    }

    /**
     * Commit the current Node tree to attached Environment.
     */
    public abstract void commit();

    /**
     * Hot-attach the Node to the new Environment.
     */
    public final BaseNode attach(final Dispatcher context) {
        // Uses this node's current dispatcher to produce the attached node, so the dispatcher must
        // be set before calling, or a NullPointerException follows. The returned node may differ
        // from this one, so callers should keep the result.
        return dispatcher.transform(this, context);
    }

    @Override
    public abstract Object clone();
}
