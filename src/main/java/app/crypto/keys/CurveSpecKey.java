/*
 * Key interface whose parameter spec is exposed as a CurveSpec.
 */
package app.crypto.keys;

import spec.CurveSpec;

import java.security.Key;

public interface CurveSpecKey extends Key {

    CurveSpec getParameterSpec();
}
