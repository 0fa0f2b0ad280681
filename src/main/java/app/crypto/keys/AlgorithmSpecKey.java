/*
 * Key interface whose parameter spec is exposed as an AlgorithmSpec.
 */
package app.crypto.keys;

import spec.AlgorithmSpec;

import java.security.Key;

public interface AlgorithmSpecKey extends Key {

    AlgorithmSpec getParameterSpec();
}
