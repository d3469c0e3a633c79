/*
 * Callback for provider state changes, for example after UserService clears the cached user.
 */
package com.zalsavo.faar.service.user;

public interface StateListener {
    void onStateChanged();
}
