/*
 * Declares an empty final class with no members.
 */
package com.dorrizo.usercontext.convert;

public final class ProtocolHelper {
}
