package com.dorrizo.usercontext.connector.consent;

/**
 * Has no members; ContextConnectorFactory creates one and does not keep it.
 */
public final class ConsentHelper {
}
