/*
 * Key interface whose parameter spec is exposed as a SourceSpec.
 */
package app.crypto.keys;

import spec.SourceSpec;

import java.security.Key;

public interface PositionSourceKey extends Key {

    SourceSpec getParameterSpec();
}
