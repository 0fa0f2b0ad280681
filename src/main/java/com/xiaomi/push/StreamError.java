/*
 * Wraps a stream error value and formats it as stream:error (value).
 */
package com.xiaomi.push;

public class StreamError {
    public String value;

    public StreamError(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "stream:error (" + this.value + ")";
    }
}
