/*
 * Converts a faar ContentDescriptorHistory into the usercontext one and hands the nested
 * descriptor to ContentDescriptorConverter.
 */
package com.dorrizo.usercontext.convert;

import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;

public final class ContentDescriptorHistoryConverter {
    public static ContentDescriptorHistory toContentDescriptorHistory(com.zalsavo.faar.protocol.content.ContentDescriptorHistory contentDescriptorHistory) {
        ContentDescriptorHistory retVal = null;
        // Returns null when the history or its descriptor is missing, so callers must handle null;
        // otherwise the delivery count and last delivery time are copied.
        if(contentDescriptorHistory != null && contentDescriptorHistory.getContentDescriptor() != null) {
            retVal = new ContentDescriptorHistory();
            retVal.setDeliveredToUserCount(contentDescriptorHistory.getDeliveredToUserCount());
            retVal.setLastDeliveryTime(contentDescriptorHistory.getLastDeliveryTime());
            retVal.setContentDescriptor(ContentDescriptorConverter.toContentDescriptor(contentDescriptorHistory.getContentDescriptor()));
        }
        return retVal;
    }

    /**
     * The constructor is private, so outside code can only use the static method.
     */
    private ContentDescriptorHistoryConverter() {
    }
}
