/*
 * Holder of a HeldParameterSpec, not itself declared as a Key.
 */
package app.crypto.keys;

import spec.HeldParameterSpec;

public interface ParamSpecHolder {

    HeldParameterSpec getParameterSpec();
}
