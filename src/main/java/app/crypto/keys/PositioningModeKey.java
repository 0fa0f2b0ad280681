/*
 * Key interface whose parameter spec is exposed as a ModeSpec.
 */
package app.crypto.keys;

import spec.ModeSpec;

import java.security.Key;

public interface PositioningModeKey extends Key {

    ModeSpec getParameterSpec();
}
