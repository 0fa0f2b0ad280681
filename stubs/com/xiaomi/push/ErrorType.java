// Stand-in for the push SDK's error types (com.xiaomi.push.ErrorType), which is not served.
package com.xiaomi.push;

public enum ErrorType {
    Unknown, Network, Timeout
}
