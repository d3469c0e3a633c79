package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hands search results on as a list and reports them as queried content. Failures are passed on
 * unchanged.
 */
final class SearchContentCallback implements ServiceCallback<ContentDescriptor[]> {

    private final ContentService owner;
    private final ServiceCallback<List<ContentDescriptor>> callback;

    SearchContentCallback(ContentService owner, ServiceCallback<List<ContentDescriptor>> callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void success(ContentDescriptor[] result) {

        // A null response is an empty result.
        List<ContentDescriptor> descriptors = (result == null) ? new ArrayList<ContentDescriptor>()
                : new ArrayList<ContentDescriptor>(Arrays.asList(result));
        owner.reportQueried(descriptors);
        callback.success(descriptors);
    }

    @Override
    public void failure(int errorCode, String errorMessage) {

        ContentService.logger.error("Unable to search content: {}", errorMessage);
        callback.failure(errorCode, errorMessage);
    }
}
