package com.zalsavo.faar.service.registration;

/** Class uses for forwarding of sender Ids */
public final class SenderIdForwarder {

    private final SenderIdStore sink;

    public SenderIdForwarder(final SenderIdStore sink) {
        this.sink = sink;
    }

    /**
     * Passes the id to the sink unchanged. There is no null check here.
     */
    public final void storeSenderId(final String senderId) {
        this.sink.storeSenderId(senderId);
    }
}
