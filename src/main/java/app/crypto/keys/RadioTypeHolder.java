/*
 * Holder of a RadioSpec parameter spec, not itself declared as a Key.
 */
package app.crypto.keys;

import spec.RadioSpec;

public interface RadioTypeHolder {

    RadioSpec getParameterSpec();
}
