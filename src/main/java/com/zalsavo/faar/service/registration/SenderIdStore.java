package com.zalsavo.faar.service.registration;

/**
 * Receiver for sender ids.
 */
public interface SenderIdStore {

    void storeSenderId(String senderId);
}
