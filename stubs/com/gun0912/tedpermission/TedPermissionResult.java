package com.gun0912.tedpermission;

import java.util.List;

/**
 * Stand-in for TedPermission's TedPermissionResult, which Maven Central does not serve: the
 * permissions that were denied, granted when there are none.
 */
public final class TedPermissionResult {

    private final List<String> deniedPermissions;

    public TedPermissionResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean isGranted() {
        return deniedPermissions.isEmpty();
    }
}
