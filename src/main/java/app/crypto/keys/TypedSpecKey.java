/*
 * Key interface whose parameter spec is exposed as a TypedSpec.
 */
package app.crypto.keys;

import spec.TypedSpec;

import java.security.Key;

public interface TypedSpecKey extends Key {

    TypedSpec getParameterSpec();
}
