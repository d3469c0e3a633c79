package com.zalsavo.faar.service;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.user.UserProvider;

/**
 * Builds the REST URLs under the base service URL. Service URLs sit right under it
 * ("{base}/rules"), the user's resources under the user ("{base}/users/{id}/timezone"). Parts are
 * joined with "/", except a part starting with "?", which is a query and is appended as it is.
 */
public final class ApiUrlBuilder {

    private final String baseServiceUrl;
    private UserProvider userProvider;

    public ApiUrlBuilder(String baseServiceUrl) {
        this.baseServiceUrl = baseServiceUrl.endsWith("/")
                ? baseServiceUrl.substring(0, baseServiceUrl.length() - 1) : baseServiceUrl;
    }

    public final void setUserProvider(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    public final String buildUrl(String... parts) {
        return join(baseServiceUrl, parts);
    }

    public final String getServiceUrl(String service) {
        return buildUrl(service);
    }

    public final String getRegistrationUrl() {
        return buildUrl("users");
    }

    /**
     * Throws UserNotFoundException while no user with a server id is stored.
     */
    public final String getUserUrl() {
        User user = userProvider == null ? null : userProvider.getUser();
        if (user == null || user.getId() == null) {
            throw new UserNotFoundException();
        }
        return buildUrl("users", user.getId().toString());
    }

    /**
     * A resource of the current user; throws UserNotFoundException without one.
     */
    public final String build(String... parts) {
        return join(getUserUrl(), parts);
    }

    public final String getUserResourceUrl(String resource) {
        return build(resource);
    }

    public final String getApiUrl(String resource) {
        return build(resource);
    }

    private static String join(String base, String... parts) {
        StringBuilder url = new StringBuilder(base);
        for (String part : parts) {
            if (!part.startsWith("?")) {
                url.append('/');
            }
            url.append(part);
        }
        return url.toString();
    }
}
