/*
 * Checks one permission against the host context from ContextProvider, answering false rather than
 * throwing when there is no context yet.
 */
package com.amap.location.signal.impl.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amap.location.base.ContextProvider;

/**
 * Permission helper: asks the host context.
 */
public final class PermissionChecker {
    private PermissionChecker() {}

    public static boolean hasPermission(String permission) {
        Context context = ContextProvider.getContext();
        // Passes when either the calling process of an IPC or this app holds the permission.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
