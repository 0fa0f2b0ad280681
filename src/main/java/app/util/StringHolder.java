/*
 * Serializable, mutable wrapper around a single string value.
 */
package app.util;

import java.io.Serializable;

public class StringHolder implements Serializable {
    public String value;

    public StringHolder(String s) {
        this.value = s;
    }
}
