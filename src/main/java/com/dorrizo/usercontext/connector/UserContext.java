package com.dorrizo.usercontext.connector;

/**
 * User context handed to proximity user registration; the registration reads nothing from it.
 */
public final class UserContext {

}
