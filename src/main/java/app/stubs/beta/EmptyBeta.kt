/*
 * Declares an empty placeholder class with no members, state or behaviour.
 */
package app.stubs.beta

class EmptyBeta
