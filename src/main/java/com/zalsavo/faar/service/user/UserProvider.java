/*
 * Contract for obtaining, caching and removing the current user, registering listeners and
 * reacting to device time zone changes.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServiceCallback;

public interface UserProvider {
    boolean hasUser();
    User getUser();
    void addStateListener(StateListener listener);
    void addUserListener(UserListener listener);

    void fetchUser(ServiceCallback<User> callback);
    void unregister(ServiceCallback<Void> callback);

    void updateTimeZone();
}
