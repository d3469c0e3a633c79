/*
 * Single stop hook; GimbalProximityService implements it to stop its pending state job.
 */
package com.zalsavo.faar.lifecycle;

public abstract interface LifecycleListener
{
    public abstract void onStop();
}
