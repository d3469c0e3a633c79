/*
 * Queues sightings, uploads them with a completion callback, and reports the last upload time that
 * the upload job uses for scheduling.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.drasano.gimbalproximity.ResultCallback;

public interface SightingsUploader {

    void enqueue(Sighting sightings);

    void upload(ResultCallback<Void> callback);

    long getLastUploadTime();

}
