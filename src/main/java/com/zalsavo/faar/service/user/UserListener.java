/*
 * Receives the user whose email and password should be used from now on, such as a freshly created
 * anonymous user.
 */
package com.zalsavo.faar.service.user;

import com.zalsavo.faar.protocol.User;

public interface UserListener {
    void onUserChanged(User user);
}
