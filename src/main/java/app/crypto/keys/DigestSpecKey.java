/*
 * Key interface whose parameter spec is exposed as a DigestSpec.
 */
package app.crypto.keys;

import spec.DigestSpec;

import java.security.Key;

public interface DigestSpecKey extends Key {

    DigestSpec getParameterSpec();
}
