// Stand-in for the location SDK's request listener, which is not served.
package com.amap.location.protocol;

public interface RequestListener {
    void onRequest(LocationRequest request);
}
