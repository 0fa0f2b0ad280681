/*
 * Declares an empty placeholder class with no members, state or behaviour.
 */
package app.stubs.alpha

class EmptyAlpha
