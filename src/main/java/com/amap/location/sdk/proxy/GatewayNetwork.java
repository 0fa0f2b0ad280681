/*
 * Wraps an INetwork with a LocalGateway that can answer requests locally and observe real
 * responses. For each get or post while the gateway is enabled, handleRequest is tried first; a
 * non-null local response is returned without touching the network. Otherwise the request goes to
 * the wrapped network and the response is passed to the gateway. A fresh gateway config is built
 * on every "gateway" cloud update, delivered on the work looper.
 */
package com.amap.location.sdk.proxy;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalGateway;
import com.amap.location.support.network.gateway.LocalGatewayConfig;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import java.io.File;

public class GatewayNetwork implements INetwork {

    private final INetwork network;
    private final LocalGateway gateway;


    public GatewayNetwork(INetwork base) {
        network = base;
        gateway = new LocalGateway();
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("gateway") {

            @Override
            public void onDisabled() {

            }

            @Override
            public void onUpdated() {
                LocalGatewayConfig config = LocalGatewayConfig.build();
                gateway.update(config);
            }
        }, AmapContext.getWorkLooper());
    }

    @Override
    public void cancelRequest(HttpRequest request) {
        network.cancelRequest(request);
    }

    /**
     * The synchronous path hands every response to handleResponse, including null or failed ones,
     * whereas the asynchronous path filters them.
     */
    @Override
    public HttpResponse get(HttpRequest request) {
        if (gateway.isEnable()) {
            LocalHttpResponse local = gateway.handleRequest(request);
            if (local != null) {
                return local;
            }
        }

        HttpResponse response = network.get(request);
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void get(HttpRequest request, final ICallback callback) {
        dispatchRequest(request, callback, false);
    }

    /**
     * A null request or callback sends nothing and never invokes the callback. A local answer is
     * delivered synchronously on the caller's thread.
     */
    private void dispatchRequest(HttpRequest request, final ICallback callback, final boolean post) {
        if (request == null || callback == null) {
            return;
        }
        if (gateway.isEnable()) {
            LocalHttpResponse local = gateway.handleRequest(request);
            if (local != null) {
                callback.onResponse(local, request);
                return;
            }
        }

        // The caller's callback runs first; the gateway then sees only non-null responses with
        // errorCode 0. isEnable is checked again here because the config can change while the
        // request is in flight.
        ICallback wrapCallback = new ICallback() {
            @Override
            public void onResponse(HttpResponse response, HttpRequest request) {
                callback.onResponse(response, request);
                if (response != null && response.errorCode == 0 && gateway.isEnable()) {
                    gateway.handleResponse(response, request);
                }
            }
        };

        if (post) {
            network.post(request, wrapCallback);
        } else {
            network.get(request, wrapCallback);
        }
    }

    @Override
    public HttpResponse post(HttpRequest request) {
        if (gateway.isEnable()) {
            LocalHttpResponse local = gateway.handleRequest(request);
            if (local != null) {
                return local;
            }
        }

        HttpResponse response = network.post(request);
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void post(HttpRequest request, ICallback callback) {
        dispatchRequest(request, callback, true);
    }

    @Override
    public void upLoadFile(String tip, String uploadURL, File file, ICallback callback) {
    }
}
