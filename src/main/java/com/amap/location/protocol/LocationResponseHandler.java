/*
 * Adapts the network layer's callback into onSuccess and onFailure for location requests. Each
 * onResponse call first tells the optional listener, then parses the response and ends in exactly
 * one of the two.
 */
package com.amap.location.protocol;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.util.TextUtils;

public abstract class LocationResponseHandler implements INetwork.ICallback {

    private RequestListener listener;

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(HttpResponse response, HttpRequest request) {
        LocationRequest locationRequest = null;
        // A request of any other type is passed on as null rather than rejected.
        if (request instanceof LocationRequest) {
            locationRequest = (LocationRequest) request;
        }

        if (listener != null) {
            listener.onRequest(locationRequest);
        }

        Exception exp = null;
        // 无响应
        int code = -99;
        if (response != null) {
            exp = response.errorException;

            // A non-zero errorCode goes straight to onFailure with that code and the response's
            // exception; only code 0 is parsed.
            code = response.errorCode;
            if (code == 0) {
                LocationResponse locationResponse = new LocationResponse(response);
                AmapLocationNetwork location = locationResponse.getLocation();
                // A zero code with a null location becomes -98, and the response's exception is
                // still passed along.
                if (location != null) {
                    // The trace id is copied onto the location so that the result can be matched
                    // to the csid sent in the URL.
                    if (locationRequest != null && !TextUtils.isEmpty(locationRequest.getTraceId())) {
                        location.setServerTraceId(locationRequest.getTraceId());
                    }
                    onSuccess(locationResponse, locationRequest);
                    return;
                } else {
                    // 解析结果为空
                    code = -98;
                }
            }
        }
        onFailure(exp, code, locationRequest);
    }

    public abstract void onSuccess(LocationResponse locationResponse, LocationRequest request);

    public abstract void onFailure(Exception exp, int code, LocationRequest request);

}
