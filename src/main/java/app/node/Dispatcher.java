/*
 * It has one abstract method, so a lambda or method reference can implement it.
 */
package app.node;

/**
 * The environment a node tree is attached to: it maps a node into another environment.
 */
public interface Dispatcher {

    BaseNode transform(BaseNode node, Dispatcher context);
}
