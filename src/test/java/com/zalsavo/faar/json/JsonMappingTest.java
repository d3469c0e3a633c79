/*
 * Checks how the JSON mappers turn protocol objects into text and back. The factory-built protocol
 * mapper writes camelCase properties as snake_case keys and reads them back with their number
 * types. A plain JsonMapper writes and reads a Long array. The shared MapperRegistry mapper reads
 * and writes the proximity service containers. Bad input fails with JSONException from the mapper
 * and with HttpMessageNotReadableException through JsonMessageConverter, which reads an empty body
 * as null. The body helper feeds text to the converter as an HTTP message.
 */
package com.zalsavo.faar.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;
import com.drasano.gimbalproximity.core.service.protocol.RetrieveTransmittersResponse;
import com.drasano.gimbalproximity.core.service.protocol.ServerErrorResponse;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.json.MapperRegistry;
import com.ralrelix.android.json.JsonMessageConverter;
import com.ralrelix.proximity.impl.TransmitterInternal;
import com.zalsavo.faar.protocol.GeoFenceCircle;
import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.zalsavo.faar.protocol.PrivatePlace;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;

public class JsonMappingTest {

    @Test
    public void protocolMapperWritesCamelCasePropertiesAsSnakeCaseAndReadsThemBack() throws Exception {
        // The place nests a list and an object that holds another object. The test relies on
        // getPlaceAttributes returning an existing list it can add to.
        PrivatePlace place = new PrivatePlace();
        place.setName("Home");
        place.setOrganizationId(7L);
        PlaceAttribute attribute = new PlaceAttribute();
        attribute.setKey("floor");
        attribute.setValue(2);
        place.getPlaceAttributes().add(attribute);
        GeoFenceCircle circle = new GeoFenceCircle();
        // The Location is set first because the next line reaches it through getLocation.
        circle.setLocation(new Location());
        circle.getLocation().setLatitude(52.5);
        circle.setRadius(100);
        place.setGeoFenceCircle(circle);

        JsonMapper mapper = ProtocolMapperFactory.create();
        String json = mapper.writeValueAsString(place);
        // The exact-string check pins the key order (alphabetical here) and shows that unset
        // properties are left out: Location was given only a latitude, so only latitude is
        // written.
        assertEquals("{\"geo_fence_circle\":{\"location\":{\"latitude\":52.5},\"radius\":100},\"name\":\"Home\","
                + "\"organization_id\":7,\"place_attributes\":[{\"key\":\"floor\",\"value\":2}]}", json);

        // Reading back restores the number types: organization_id comes back as Long 7, latitude
        // as Double 52.5 and radius as Integer 100.
        PrivatePlace read = mapper.readValue(PrivatePlace.class, json);
        assertEquals(Long.valueOf(7), read.getOrganizationId());
        assertEquals(Double.valueOf(52.5), read.getGeoFenceCircle().getLocation().getLatitude());
        assertEquals(Integer.valueOf(100), read.getGeoFenceCircle().getRadius());
        assertEquals("floor", read.getPlaceAttributes().get(0).getKey());
        assertEquals(2, read.getPlaceAttributes().get(0).getValue());
    }

    @Test
    public void plainMapperKeepsTimeZoneChangeTimesAsAnArray() throws Exception {
        // No naming setup is applied, so this is the mapper in its default state.
        // Arrays.asList(...).toArray() gives an Object[] of Longs, which is written as a JSON
        // array and read back as Long[].
        JsonMapper mapper = new JsonMapper();
        String json = mapper.writeValueAsString(Arrays.asList(1000L, 2000L).toArray());
        assertEquals("[1000,2000]", json);
        assertArrayEquals(new Long[] {1000L, 2000L}, mapper.readValue(Long[].class, json));
    }

    @Test
    public void mapperRegistryReadsAndWritesContainers() throws Exception {
        JsonMapper mapper = MapperRegistry.getMapper();
        // owner_id and battery map onto the transmitter's ownerId and battery properties.
        // lookup_key_list is present in the input but not asserted.
        RetrieveTransmittersResponse transmitters = mapper.readValue(RetrieveTransmittersResponse.class,
                "{\"transmitters\":[{\"identifier\":\"t1\",\"owner_id\":\"o1\",\"battery\":80,\"lookup_key_list\":[\"k\"]}]}");
        TransmitterInternal transmitter = transmitters.getTransmitters().get(0);
        assertEquals("o1", transmitter.getOwnerId());
        assertEquals(Integer.valueOf(80), transmitter.getBattery());

        // The extra "unknown" key holding an object does not make the read fail; lookup_keys still
        // fills the list.
        ResolveTransmittersResponse resolved = mapper.readValue(ResolveTransmittersResponse.class,
                "{\"identifier\":\"t1\",\"lookup_keys\":[\"a\",\"b\"],\"unknown\":{}}");
        assertEquals(Arrays.asList("a", "b"), resolved.getLookupKeys());

        Sighting sighting = new Sighting();
        sighting.setPayload("p1");
        sighting.setRssi(-60);
        PostSightingsRequest request = new PostSightingsRequest();
        request.setReceiverUuid("r1");
        request.setSightings(Arrays.asList(sighting));
        // Only the properties that were set appear, as snake_case keys and in this order,
        // including those of the nested Sighting.
        assertEquals("{\"receiver_uuid\":\"r1\",\"sightings\":[{\"payload\":\"p1\",\"rssi\":-60}]}",
                mapper.writeValueAsString(request));
    }

    @Test
    public void badJsonGivesTheMappersError() throws Exception {
        final JsonMapper mapper = MapperRegistry.getMapper();
        // There are three failure cases: text that is not JSON, JSON cut off after a key, and
        // valid JSON whose error value is a string where an object is expected. Each must throw
        // JSONException, and each bad string doubles as the assertion message.
        for (final String bad : new String[] {"Not Found", "{\"error\":", "{\"error\":\"invalid_grant\"}"}) {
            assertThrows(bad, JSONException.class, () -> mapper.readValue(ServerErrorResponse.class, bad));
        }
        JsonMessageConverter converter = new JsonMessageConverter(mapper);
        // The converter reports the mapper's parse failure as HttpMessageNotReadableException, not
        // as JSONException.
        assertThrows(HttpMessageNotReadableException.class, () -> converter.read(ServerErrorResponse.class, body("{oops")));
        assertNull("an empty body reads as null", converter.read(ServerErrorResponse.class, body("")));
        // read returns Object, so a cast is needed. The nested error object carries the code 401
        // and the reason "expired".
        ServerErrorResponse error = (ServerErrorResponse) converter.read(ServerErrorResponse.class,
                body("{\"error\":{\"code\":401,\"reason\":\"expired\"}}"));
        assertTrue(error.getError().getCode() == 401 && "expired".equals(error.getError().getReason()));
    }

    /**
     * Each getBody call returns a new stream over the text's bytes in the platform's default
     * charset. The headers are empty, so no content type is given.
     */
    private static HttpInputMessage body(final String text) {
        return new HttpInputMessage() {
            @Override
            public InputStream getBody() {
                return new ByteArrayInputStream(text.getBytes());
            }

            @Override
            public HttpHeaders getHeaders() {
                return new HttpHeaders();
            }
        };
    }
}
