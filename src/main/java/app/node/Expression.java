/*
 * Declares each step twice, under a plain name and a numbered name; with four abstract methods, no
 * lambda can implement it.
 */
package app.node;

/**
 * A node expression: a node takes a visitor and a mapping, and hands each on to its own step.
 */
public interface Expression {

    void accept(Expression visitor);

    Expression transform(Expression transformation);

    /** The visiting step that {@link #accept} hands on to. */
    void accept1(Expression visitor);

    /** The mapping step that {@link #transform} hands on to. */
    Expression transform1(Expression transformation);
}
