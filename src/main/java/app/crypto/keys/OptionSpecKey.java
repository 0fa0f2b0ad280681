/*
 * Key interface whose parameter spec is exposed as an OptionSpec.
 */
package app.crypto.keys;

import spec.OptionSpec;

import java.security.Key;

public interface OptionSpecKey extends Key {

    OptionSpec getParameterSpec();
}
