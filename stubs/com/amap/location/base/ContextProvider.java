// Stand-in for the SDK's context holder (not served): the Android context the host gave AmapContext.
package com.amap.location.base;

import android.content.Context;

import com.amap.location.support.AmapContext;

public final class ContextProvider {
    private ContextProvider() {}

    public static Context getContext() {
        Object context = AmapContext.getContext();
        return context instanceof Context ? (Context) context : null;
    }
}
