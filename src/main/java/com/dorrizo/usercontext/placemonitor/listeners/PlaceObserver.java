/*
 * Receives changes to private places, and deletions identified by place id.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import com.zalsavo.faar.protocol.PrivatePlace;

public interface PlaceObserver {

    public void placeChanged(PrivatePlace place);

    public void placeDeleted(Long placeId);

}
