package com.zalsavo.faar.service.user.credentials;

import com.zalsavo.faar.protocol.User;

import java.util.UUID;

/**
 * The email and password the HTTP client authenticates with: the stored user's, or, while none is
 * stored, generated ones. The first generated email is made from the UUID given; regenerate makes
 * a new email and password from fresh UUIDs.
 */
public final class UserCredentials {

    private final UserCache userCache;
    private final String emailDomain;
    private String email;
    private String password;

    public UserCredentials(UserCache userCache, String uuid, String emailDomain) {
        this.userCache = userCache;
        this.emailDomain = emailDomain;
        this.email = uuid + "@" + emailDomain;
        this.password = UUID.randomUUID().toString();
    }

    public final String getEmail() {
        User user = userCache.getUser();
        return user != null ? user.getEmail() : email;
    }

    public final String getPassword() {
        User user = userCache.getUser();
        return user != null ? user.getPassword() : password;
    }

    public final void regenerate() {
        email = UUID.randomUUID() + "@" + emailDomain;
        password = UUID.randomUUID().toString();
    }
}
