package com.zalsavo.faar.service.user.application;

/**
 * Told when the user withdraws the app's permission.
 */
public interface ApplicationListener {
    void onAppRevoked();
}
