/*
 * A single check, taking no arguments, of whether location permission is held.
 */
package com.zalsavo.faar.service.location.permission;

public interface LocationPermissionChecker {
    boolean hasPermission();
}
