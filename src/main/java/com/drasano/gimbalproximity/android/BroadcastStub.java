package com.drasano.gimbalproximity.android;

/**
 * Empty stub class.
 */
public final class BroadcastStub {

}
