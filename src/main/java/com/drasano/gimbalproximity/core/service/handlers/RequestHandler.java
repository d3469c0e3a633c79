/*
 * Base for the proximity REST calls. Each subclass implements execute as a blocking call that
 * builds a URL, uses the given RestTemplate and reports to the callback. executeAsync wraps that
 * call in a RequestRunnable on the shared RequestExecutor. The static builders derive each
 * endpoint from one base URL taken from SiteConfig plus api/mbr/v1/ or oauth/, and the resolve
 * builders add access_token and service_id query parameters.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.config.SiteConfig;
import com.drasano.gimbalproximity.core.concurrent.RequestExecutor;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Handles the execution of proximity requests.
 *
 * @param <T> type of {@code ProximityRequest}
 * @param <V> type of {@code ProximityResponse}
 */
public abstract class RequestHandler<T, V> {
    /**
     * Package-visible so RequestRunnable logs under the same tag.
     */
    static final TaggedLogger logger = TaggedLoggerFactory.getLogger(RequestHandler.class.getSimpleName());

    /**
     * Runs on the calling thread. The shown subclasses report success through the callback and let
     * exceptions escape, which RequestRunnable turns into onError.
     */
    public abstract void execute(T data, ResultCallback<V> callback, RestTemplate template);

    /**
     * Returns at once; the handler, data, callback and template are captured and run later on the
     * executor's thread.
     */
    public final void executeAsync(T data, ResultCallback<V> callback, RestTemplate template) {
        RequestRunnable runnable = new RequestRunnable(this, data, callback, template);
        RequestExecutor.getInstance().execute(runnable);
    }

    protected static String buildApiUrl(String uri) {
        return String.format("%s%s%s", getBaseUrl(), "api/mbr/v1/", uri);
    }

    // falls back to the default base URL when none is configured or the value is an unresolved placeholder
    private static String getBaseUrl() {
        String url = SiteConfig.getInstance().getSiteUrl();

        if (!StringUtils.hasText(url) || url.startsWith("$")) {
            logger.debug("Default Proximity Base URL [%s]", "https://api.proximity.example/");
            return "https://api.proximity.example/";
        }

        logger.debug("Proximity Base URL [%s]", url);
        return url;
    }

    protected static String buildSightingsUrl(String uuid) {
        String url = "receivers/" + uuid + "/sightings";
        url = buildApiUrl(url);
        logger.debug("buildSightingsUrl %s", url);
        return url;
    }

    /**
     * Example: uri token gives {base}oauth/token, outside the api/mbr/v1/ prefix.
     */
    public static String buildOAuthUrl(String uri) {
        return String.format("%s%s%s", getBaseUrl(), "oauth/", uri);
    }

    protected static String buildRegisterUserUrl(String receiverUUID, String authToken) {
        String resource = "receivers/" + receiverUUID + "/users";
        String url = buildApiUrl(resource);
        logger.debug("buildRegisterUserUrl %s", url);
        // The token is appended as given, unencoded and unchecked; with a null token the query
        // reads access_token=null.
        url += "?access_token=" + authToken;
        return url;
    }

    public static String buildAnonymousResolveUrl(String payload, String receiverUUID) {

        String resource = "transmitters/resolve/" + payload + "/receiver/" + receiverUUID;
        String url = buildApiUrl(resource);
        logger.debug("buildAnonymousResolveUrl %s", url);
        return url;
    }

    public static String buildLookaheadResolveUrl(Sighting sighting, String authToken) {

        // The segment after lookahead is always 24.
        String resource = "transmitters/resolve/" + sighting.getPayload() + "/lookahead/" + "24";
        String url = buildApiUrl(resource);
        logger.debug("buildResolveUrl %s", url);
        url = appendAccessToken(url, authToken);
        // The & is used because appendAccessToken has already opened the query with ?.
        url = String.format("%s%s%s", url, "&service_id=", sighting.getServiceId());
        return url;
    }

    public static String buildResolveUrl(Sighting sighting, String authToken) {

        String resource = "transmitters/resolve/" + sighting.getPayload();
        String url = buildApiUrl(resource);
        logger.debug("buildResolveUrl %s", url);
        url = appendAccessToken(url, authToken);
        // Example: payload ab, service id 9, token t give
        // {base}api/mbr/v1/transmitters/resolve/ab?access_token=t&service_id=9.
        url = String.format("%s%s%s", url, "&service_id=", sighting.getServiceId());
        return url;
    }

    /**
     * Example: receiver r1 gives {base}api/mbr/v1/receivers/r1/configuration.
     */
    public static String buildConfigVersionUrl(String receiverUUID) {
        String uri = String.format("receivers/%s/configuration", receiverUUID);
        String url = buildApiUrl(uri);
        logger.debug("Get configuration version url [%s]", url);
        return url;
    }

    /**
     * Example: receiver r1, version 3 gives .../receivers/r1/configuration/3; both values are
     * inserted unencoded.
     */
    public static String buildConfigUrl(String receiverUUID, String configVersion) {
        String uri = String.format("receivers/%s/configuration/%s", receiverUUID, configVersion);
        String url = buildApiUrl(uri);
        logger.debug("Get configuration url [%s]", url);
        return url;
    }

    /**
     * Adds the token as the first query parameter, so url must not already contain a query. It
     * returns null if either argument is null, empty or whitespace only.
     */
    private static String appendAccessToken(String url, String authToken) {
        if (StringUtils.hasText(url) && StringUtils.hasText(authToken)) {
            return String.format("%s?access_token=%s", url, authToken);
        } else {
            return null;
        }
    }
}
