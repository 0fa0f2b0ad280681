package com.amap.location.signal.impl.helper;

/**
 * Empty final class with no members; it has no behaviour to rely on.
 */
public final class Placeholder04 {}
