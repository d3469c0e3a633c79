/*
 * Lazily builds a single process-wide JsonMapper whose default mapper for any class is a
 * snake-case reflective mapper, and registers container mappers for five types. getMapper is
 * synchronized, so concurrent first calls still build and register the mapper only once. Every
 * later call returns that same instance.
 */
package com.drasano.gimbalproximity.json;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.core.service.protocol.GetBeaconUUIDResponse;
import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;
import com.drasano.gimbalproximity.core.service.protocol.RetrieveTransmittersResponse;
import com.drasano.gimbalproximity.core.service.protocol.internal.BeaconUUID;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.util.json.SnakeCaseContainerMapper;
import com.drasano.gimbalproximity.util.json.SnakeCaseJsonMapper;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ReflectiveJsonMapper;

/**
 * Internal bootstrap registrar for locating all of the Mappers - in a single place - across the
 * running application.
 */
public final class MapperRegistry {

    private static JsonMapper mapper = null;

    public static synchronized JsonMapper getMapper() {
        if (mapper == null) {
            mapper = new JsonMapper() {
                @Override
                protected ReflectiveJsonMapper<Object> createDefaultMapper(Class<?> c) {
                    // Unchecked cast: whatever class is requested gets a SnakeCaseJsonMapper typed
                    // as Object.
                    return new SnakeCaseJsonMapper<Object>((Class<Object>) c);
                }
            };
            // Each registration pairs a type with a field name and an element class, for example
            // RetrieveTransmittersResponse with "transmitters" and TransmitterInternal.
            mapper.addMapper(RetrieveTransmittersResponse.class, new SnakeCaseContainerMapper(RetrieveTransmittersResponse.class, "transmitters", TransmitterInternal.class));
            mapper.addMapper(PostSightingsRequest.class, new SnakeCaseContainerMapper(PostSightingsRequest.class, "sightings", Sighting.class));
            mapper.addMapper(ResolveTransmittersResponse.class, new SnakeCaseContainerMapper(ResolveTransmittersResponse.class, "lookup_keys", String.class));
            mapper.addMapper(GetBeaconUUIDResponse.class, new SnakeCaseContainerMapper(GetBeaconUUIDResponse.class, "beacon_uuids", BeaconUUID.class));
            // TransmitterInternal gets its own registration as well as being the element class in
            // the first one.
            mapper.addMapper(TransmitterInternal.class, new SnakeCaseContainerMapper(TransmitterInternal.class, "lookup_key_list", String.class));
        }
        return mapper;
    }
}
