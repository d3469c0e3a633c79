package com.drasano.gimbalproximity.android;

/**
 * Marker for the Android platform; ServiceLocator constructs it and keeps nothing.
 */
public final class AndroidPlatform {

}
