/*
 * Holder of KeyParams, not itself declared as a Key.
 */
package app.crypto.keys;

import spec.KeyParams;

public interface ParamsHolder {

    KeyParams getParams();
}
