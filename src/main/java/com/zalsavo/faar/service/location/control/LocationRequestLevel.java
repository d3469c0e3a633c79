package com.zalsavo.faar.service.location.control;

/**
 * How location updates are to be requested: which provider, and at most how often (milliseconds)
 * and how far apart (metres).
 */
public interface LocationRequestLevel {

    String getProvider();

    long getMinTime();

    float getMinDistance();
}
