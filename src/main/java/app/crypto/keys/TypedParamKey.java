/*
 * Key interface whose parameter spec is exposed as a TypedParamSpec.
 */
package app.crypto.keys;

import spec.TypedParamSpec;

import java.security.Key;

public interface TypedParamKey extends Key {

    TypedParamSpec getParameterSpec();
}
