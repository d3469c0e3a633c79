/*
 * Holds the user cache, the credentials and two listener lists shared by user providers.
 * Subclasses decide how to obtain a user. This class answers lookups from the cache, creates
 * anonymous users from freshly regenerated credentials and notifies listeners. User listeners hear
 * about new credentials, and state listeners hear about other changes, such as the user being
 * cleared.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.UserRole;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUserProvider implements UserProvider {

    private Logger log = LoggerFactory.getLogger(AbstractUserProvider.class);

    private final UserCache userStore;
    private final UserCredentials credentials;
    private final List<StateListener> stateListeners;
    private final List<UserListener> userListeners;

    public AbstractUserProvider(UserCache userStore, UserCredentials credentials) {
        this.userStore = userStore;
        this.credentials = credentials;
        stateListeners = new ArrayList<StateListener>();
        userListeners = new ArrayList<UserListener>();
    }

    @Override
    public final boolean hasUser() {
        // True only when the cache holds a user that reports itself anonymous or registered; an
        // empty cache gives false. The cache is read a second time for the registered check.
        User storedUser;
        User reloadedUser;
        return ((storedUser = userStore.getUser()) != null && storedUser.amIAnonymous()) ||
                ((reloadedUser = userStore.getUser()) != null && reloadedUser.amIRegistered());
    }

    @Override
    public final User getUser() {
        return userStore.getUser();
    }

    @Override
    public final void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public final void addUserListener(UserListener listener) {
        userListeners.add(listener);
    }

    /**
     * Exceptions are not caught here, so a failing listener stops the remaining ones and
     * propagates to the caller.
     */
    protected final void notifyUserListeners(final User user) {
        for (UserListener listener : userListeners) {
            listener.onUserChanged(user);
        }
    }

    /**
     * Each listener runs in its own try block, so one failure is logged and the others still run.
     */
    protected final void notifyStateListeners() {
        for (StateListener listener : stateListeners) {
            try {
                listener.onStateChanged();
            } catch (Exception e) {
                log.error("Listener failed", e);
            }
        }
    }

    /**
     * Regenerates the credentials first, so the new user carries the fresh email and password.
     * Listeners are notified before the method returns, but the user is not cached here; callers
     * must store it.
     */
    final User createAnonymousUser() {
        credentials.regenerate();
        User user = new User();
        user.setEmail(credentials.getEmail());
        user.setPassword(credentials.getPassword());
        user.setRole(UserRole.ANONYMOUS.toString());
        notifyUserListeners(user);
        return user;
    }
}
