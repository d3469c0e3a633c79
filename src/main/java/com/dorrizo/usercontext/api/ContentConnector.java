/*
 * Runs a search for a local Query against the remote content service. The query's search
 * attributes are copied into a ContentFilter, the service is called with a callback, and each
 * returned descriptor is converted to the local ContentDescriptor before reaching the caller.
 * Service failures are passed through unchanged. Any exception while building the filter or
 * starting the call is reported as an unexpected connector error.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.protocol.content.ContentFilter;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.content.ContentApi;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.convert.ContentDescriptorConverter;
import com.dorrizo.usercontext.internal.convert.QueryConverter;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.Query;
import com.dorrizo.usercontext.protocol.QueryForAnyAttributes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentConnector {

    private static final Logger logger = LoggerFactory.getLogger(ContentConnector.class);
    private ContentApi contentService;

    public ContentConnector(
            ContentApi contentService) {
        this.contentService = contentService;
        new QueryConverter();
    }

    public final void searchContent(Query query, final Callback<List<ContentDescriptor>> searchCallback) {
        try {
            // Only QueryForAnyAttributes is supported here; any other Query subtype throws
            // ClassCastException, which the catch below turns into an
            // UNEXPECTED_CONTEXT_CONNECTOR_ERROR failure.
            QueryForAnyAttributes queryForAnyAttributes = (QueryForAnyAttributes) query;

            ContentFilter filter = new ContentFilter();

            // The search attributes getter is not public, so it is read via reflection.
            Method getSearchAttributesMethod = queryForAnyAttributes.getClass().getDeclaredMethod(
                    "getSearchAttributes");
            // Without setAccessible, invoking a non-public getter throws IllegalAccessException.
            // getDeclaredMethod only searches the runtime class itself, so a getter inherited from
            // a superclass gives NoSuchMethodException; both end in the generic failure.
            getSearchAttributesMethod.setAccessible(true);

            // The getter's result is cast to a raw Map, so its key and value types are not checked
            // at this point.
            filter.setSearchAttributes((Map) getSearchAttributesMethod.invoke(queryForAnyAttributes));

            contentService.searchContent(filter, new ServiceCallback<List<com.zalsavo.faar.protocol.content.ContentDescriptor>>() {
                @Override
                public void success(
                        List<com.zalsavo.faar.protocol.content.ContentDescriptor> contentDescriptors) {
                    // Descriptors are converted one by one in the order the service returned them.
                    // An empty result gives an empty list, which is still reported as success.
                    List<ContentDescriptor> converted = new ArrayList<ContentDescriptor>();
                    new ContentDescriptorConverter();
                    for(com.zalsavo.faar.protocol.content.ContentDescriptor cd : contentDescriptors) {
                        ContentDescriptor contentDescriptor = ContentDescriptorConverter.toContentDescriptor(cd);
                        converted.add(contentDescriptor);
                    }
                    searchCallback.success(converted);
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    // The service's error code and message reach the caller untranslated.
                    searchCallback.failure(errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            // The cast, the reflection and starting the service call all end here on exception.
            // The caller sees only the generic code, and the cause appears only in the log.
            logger.error("Error invoking getter method on Query object, in mapper.", e);
            searchCallback.failure(ContextConnectorError.UNEXPECTED_CONTEXT_CONNECTOR_ERROR.getErrorCode(),
                    ContextConnectorError.UNEXPECTED_CONTEXT_CONNECTOR_ERROR.getErrorMessage());
        }
    }
}
