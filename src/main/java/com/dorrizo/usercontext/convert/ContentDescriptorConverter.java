/*
 * Builds a usercontext ContentDescriptor from the faar one. It copies the campaign id, the URLs,
 * the description and the title, takes the uuid as the identifier, and rebuilds any content
 * attributes as string attributes.
 */
package com.dorrizo.usercontext.convert;

import com.zalsavo.faar.protocol.content.ContentAttributes;
import com.dorrizo.usercontext.protocol.ContentDescriptor;

import java.util.Map;

public final class ContentDescriptorConverter {
    public static ContentDescriptor toContentDescriptor(com.zalsavo.faar.protocol.content.ContentDescriptor contentDescriptor) {

        ContentDescriptor retVal = new ContentDescriptor();
        retVal.setCampaignId(contentDescriptor.getCampaignId());
        retVal.setContentUrl(contentDescriptor.getContentUrl());
        retVal.setContentDescription(contentDescriptor.getDescription());
        retVal.setIconUrl(contentDescriptor.getIconUrl());
        retVal.setTitle(contentDescriptor.getTitle());
        retVal.setIdentifier(contentDescriptor.getUuid());

        ContentAttributes contentAttributes = contentDescriptor.getContentAttributes();
        // Without content attributes, the result keeps whatever the new descriptor starts with,
        // rather than getting an empty attribute set.
        if(contentAttributes != null) {
            Map<String, String> map = contentAttributes.getAttributes();
            com.dorrizo.usercontext.protocol.ContentAttributes attributes = new com.dorrizo.usercontext.protocol.ContentAttributes();
            // Entries are added one by one, so the result holds its own ContentAttributes object
            // instead of the faar map.
            for(Map.Entry<String, String> entry : map.entrySet()) {
                attributes.addStringAttribute(entry.getKey(), entry.getValue());
            }
            retVal.setContentAttributes(attributes);
        }

        return retVal;
    }
}
