// Stand-in for the location SDK's request callback type, which is not served; callers only hold it.
package com.amap.location.protocol;

public interface LocationCallback {
}
