/*
 * Key interface whose parameter spec is exposed as a SignSpec.
 */
package app.crypto.keys;

import spec.SignSpec;

import java.security.Key;

public interface SignSpecKey extends Key {

    SignSpec getParameterSpec();
}
