/*
 * Declares an empty final class, visible only inside this package, with no members.
 */
package com.dorrizo.usercontext.consent;

final class PrivacyTermsHelper {
}
