/*
 * Key interface whose parameter spec is exposed as a KeyParameterSpec.
 */
package app.crypto.keys;

import spec.KeyParameterSpec;

import java.security.Key;

public interface ParameterSpecKey extends Key {

    KeyParameterSpec getParameterSpec();
}
