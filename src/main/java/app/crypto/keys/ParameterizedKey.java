/*
 * Key interface whose parameter spec is exposed as a ParameterizedSpec.
 */
package app.crypto.keys;

import spec.ParameterizedSpec;

import java.security.Key;

public interface ParameterizedKey extends Key {

    ParameterizedSpec getParameterSpec();
}
