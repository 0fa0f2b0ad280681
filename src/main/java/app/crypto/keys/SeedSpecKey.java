/*
 * Key interface whose parameter spec is exposed as a SeedSpec.
 */
package app.crypto.keys;

import spec.SeedSpec;

import java.security.Key;

public interface SeedSpecKey extends Key {

    SeedSpec getParameterSpec();
}
