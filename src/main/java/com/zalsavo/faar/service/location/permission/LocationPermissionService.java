/*
 * One argument-free query that reports whether the app currently has location permission.
 */
package com.zalsavo.faar.service.location.permission;

public interface LocationPermissionService {
    boolean hasLocationPermission();
}
