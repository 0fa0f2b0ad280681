/*
 * Runs HTTP GET requests through AmapContext's network on a ThreadUtils worker and reports the
 * outcome to a FetchCallback. getInstance lazily creates one shared instance, and fetch returns at
 * once. onResult is called on the worker thread from a finally block, so it runs once per fetch
 * for each outcome: success, prior cancellation, no response, no body, HTTP error or exception.
 */
package com.amap.location.gnss.report;

import com.amap.location.support.AmapContext;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.IOUtils;
import com.amap.location.support.util.ThreadUtils;

import java.io.InputStream;

public class NetworkFetcher {

    private static volatile NetworkFetcher sInstance;
    private static Object sLock = new Object();
    private Object mLock = new Object();

    private NetworkFetcher() {
    }

    /**
     * Double-checked locking: sInstance is volatile, so a reader that sees it non-null sees a
     * constructed object. The inner check keeps two threads that both passed the outer check from
     * creating two instances.
     */
    public static NetworkFetcher getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new NetworkFetcher();
                }
            }
        }
        return sInstance;
    }

    public void fetch(final HttpRequest request, final FetchCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int statusCode = 0;
                String data = "";
                InputStream inputStream = null;
                Throwable exception = null;
                // result codes: 1 success, 3 cancelled, 4 no response, 5 no body, 6 HTTP error, 7 exception
                int resultCode = 1;
                try {
                    // Cancellation is read only before the request is sent; a later change does
                    // not affect this fetch.
                    if (FetchCallback.checkCancelled(callback)) {
                        resultCode = 3;
                        return;
                    }
                    request.returnBytes = false;
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    if (response == null) {
                        resultCode = 4;
                        return;
                    }
                    statusCode = response.statusCode;

                    // A status of 400 or above stops before the body is read, so data stays empty
                    // while the real status code is still passed to the callback.
                    if (statusCode >= 400) {
                        resultCode = 6;
                        return;
                    }

                    inputStream = response.stream;

                    if (null == inputStream) {
                        resultCode = 5;
                        return;
                    }
                    data = IOUtils.readString(inputStream);
                } catch (Throwable throwable) {
                    exception = throwable;
                    resultCode = 7;
                } finally {
                    IOUtils.closeQuietly(inputStream);
                    callback.onResult(resultCode, statusCode, data, exception);
                }
            }
        });
    }

    public static abstract class FetchCallback {

        private volatile boolean cancelled = false;

        private boolean isCancelled() {
            return cancelled;
        }

        public static boolean checkCancelled(FetchCallback cb) {
            return cb.isCancelled();
        }

        public abstract void onResult(int resultCode, int httpStatusCode, String httpResult, Throwable exception);
    }
}
