/*
 * Role names; User stores their toString form and compares against it.
 */
package com.zalsavo.faar.protocol;

public enum UserRole {
    ANONYMOUS,
    REGISTERED
}
