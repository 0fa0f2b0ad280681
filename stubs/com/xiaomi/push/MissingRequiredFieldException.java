// Stand-in for the push SDK's missing-field error (com.xiaomi.push), which is not served.
package com.xiaomi.push;

public class MissingRequiredFieldException extends ProtocolException {
    public MissingRequiredFieldException(String message) {
        super(message);
    }
}
