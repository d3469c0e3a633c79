/*
 * Enriches client analytics events and stores them as JSON through the event sink, and builds the
 * URL for fetching the current user's log file. setUserApplicationProcessor must be called with a
 * non-null service before logClientEvent. setLocation supplies the last known position that later
 * events copy. logClientEvent stamps the user id, organization id, a numeric timestamp, the
 * timezone offset for that timestamp, coordinates when known and the fixed identifier, then logs
 * and stores the event.
 */
package com.dorrizo.usercontext.core;

import com.ralrelix.android.device.DeviceInfo;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.event.EventSink;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.user.application.UserApplicationService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs ClientEvents through the EventSink.
 * ClientEvent logging is available only if a UserApplicationService is set to it.
 * Before a ClientEvent is stored, its userId, organization id, timestamp, timezone offset,
 * latitude, longitude and identifier are filled in.
 */
public class ClientEventLogger implements AnalyticsProcessor {

    private static final Logger logger = LoggerFactory.getLogger(ClientEventLogger.class);
    private final UserProvider userManager;
    private final EventSink eventSink;
    private final DeviceInfo clock;
    private final ApiUrlBuilder config;
    /**
     * Persistence key given at construction; it is written into each stored event's IDENTIFIER
     * attribute, replacing any value the caller set.
     */
    private final String identifier;
    /**
     * Set only by setUserApplicationProcessor, which rejects null; logClientEvent throws
     * IllegalStateException while it is still null.
     */
    private UserApplicationService userApplicationProcessor;
    /**
     * last known device location
     */
    private LocationInfo location;
    private final JsonMapper jsonMapper;

    /**
     * @param eventSink     stores events and fetches the log file
     * @param apiUrlBuilder only to build url for fetching log file -- fetchLogFileUrl()
     */
    public ClientEventLogger(UserProvider userManager,
                             DeviceInfo clock,
                             EventSink eventSink,
                             ApiUrlBuilder apiUrlBuilder,
                             String eventSinkPersistenceKey) {
        this.eventSink = eventSink;
        this.config = apiUrlBuilder;
        this.jsonMapper = ProtocolMapperFactory.create();
        this.userManager = userManager;
        this.clock = clock;
        this.identifier = eventSinkPersistenceKey;
    }

    @Override
    public final void setLocation(LocationInfo location) {
        this.location = location;
    }

    @Override
    public final void logClientEvent(ClientEvent clientEvent) {

        if (userApplicationProcessor == null)
            throw new IllegalStateException("setUserApplicationProcessor(UserApplicationProcessor uap) must be called with non-null parameter before call logClientEvent()");

        // Without a current user the event is dropped without an error, before any field is
        // changed.
        if (userManager.getUser() == null) {
            return;
        }
        clientEvent.setUserId(userManager.getUser().getId().toString());

        putAttribute(clientEvent, AttributeType.USER_CONTEXT.ORGANIZATION_ID.name(), Long.toString(userApplicationProcessor.getOrganizationId()));

        String time = clientEvent.getTimestamp();
        // A timestamp that is missing, empty or not parseable as a long is replaced by the clock's
        // current time; for example "abc" or "12.5" are replaced, while "12345" is kept.
        if (time == null || time.length() == 0 || !isNumeric(time))
            time = String.valueOf(clock.getCurrentTime());

        clientEvent.setTimestamp(time);

        // The offset is taken for the event's own timestamp value rather than for the current
        // moment.
        clientEvent.setTimeZoneOffset(clock.getTimeZone().getOffset(Long.valueOf(time)));

        // Coordinates come from the last setLocation call; without one, latitude and longitude
        // stay as the caller left them.
        if (location != null) {
            clientEvent.setLatitude(Double.toString(location.getLatitude()));
            clientEvent.setLongitude(Double.toString(location.getLongitude()));
        }

        //overrides identifier from ClientEvent
        putAttribute(clientEvent, AttributeType.USER_CONTEXT.IDENTIFIER.name(), identifier);

        //event is logged anyway
        logger.debug(clientEvent.toString());

        // hands the event as JSON over to the event sink
        eventSink.store(toJson(clientEvent));
    }

    /**
     * Writes only when the event already has an attributes map, overwriting an existing key; an
     * event with null attributes gets neither organization id nor identifier.
     */
    private static void putAttribute(ClientEvent clientEvent, String key, String value) {
        Map<String, String> attributes = clientEvent.getAttributes();
        if (attributes != null) {
            attributes.put(key, value);
            clientEvent.setAttributes(attributes);
        }
    }

    /**
     * Accepts exactly what Long.parseLong accepts, so signed integers pass while decimals, blanks
     * and values beyond the long range fail.
     */
    private static boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * converts ClientEvent to JSON string.
     *
     * @return null in case of error
     */
    private String toJson(ClientEvent clientEvent) {
        // On a mapping failure the error is logged and null is returned, and logClientEvent passes
        // that value to eventSink.store unchanged.
        String jsonValue = null;
        try {
            jsonValue = jsonMapper.writeValueAsString(clientEvent);
        } catch (Exception e) {
            logger.error("Unable to convert event to JSON", e);
            logger.debug("Missed event: " + clientEvent.toString());
        }
        return jsonValue;
    }

    @Override
    public final void setUserApplicationProcessor(UserApplicationService userApplicationProcessor) {
        if (userApplicationProcessor == null)
            throw new IllegalArgumentException("The userApplicationProcessor parameter cannot be null.");
        this.userApplicationProcessor = userApplicationProcessor;
    }

    /**
     * Fetches the client log file of the current user.
     */
    @Override
    public final void fetchLogFileUrl(ServiceCallback<String> callback) {
        String logFilePart = config.buildUrl("analytics", "clientlogfile", "?user_id=");
        // Appends the user id to the URL ending in "?user_id=", so user 42 yields
        // "...?user_id=42"; the %d format needs an integral id.
        logFilePart = String.format("%s%d", logFilePart, userManager.getUser().getId());

        eventSink.fetch(logFilePart, callback);
    }

}
