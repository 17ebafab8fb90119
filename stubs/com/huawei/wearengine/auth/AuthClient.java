/*
 * Stand-in for the Huawei Wear Engine's AuthClient (not served): permissions live in a static set;
 * a request grants them when the simulated user agrees (userAgrees), else it is cancelled.
 */
package com.huawei.wearengine.auth;

import com.huawei.hmf.tasks.Task;

import java.util.EnumSet;
import java.util.Set;

/** Checks and requests Wear Engine permissions. */
public class AuthClient {
    public static final Set<Permission> granted = EnumSet.noneOf(Permission.class);
    public static boolean userAgrees;

    public Task<Boolean[]> checkPermissions(final Permission[] permissions) {
        final Boolean[] grants = new Boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) grants[i] = granted.contains(permissions[i]);
        return Task.success(grants);
    }

    public Task<Void> requestPermission(final AuthCallback callback, final Permission... permissions) {
        if (userAgrees) {
            for (final Permission p : permissions) granted.add(p);
            callback.onOk(permissions);
        } else {
            callback.onCancel();
        }
        return Task.success(null);
    }
}
