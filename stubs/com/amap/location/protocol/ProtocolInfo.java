// Stand-in for the position protocol's product description (not served): what a request header carries.
package com.amap.location.protocol;

public interface ProtocolInfo {
    String getProductName();

    String getProductVersion();

    String getLicense();

    String getChannel();

    String getProviderId();

    String getPackageName();

    String getAppVersion();

    boolean isDebug();

    boolean isFlagEnabled();

    boolean isCompressed();
}
