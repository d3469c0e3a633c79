package com.dorrizo.usercontext.content.notify;

import com.zalsavo.faar.service.util.ListenerRegistry;
import com.dorrizo.usercontext.protocol.ContentEvent;

/**
 * Registry of notifier wrappers that also pushes content and permission updates to them.
 */
public interface ContentSink extends ListenerRegistry<ContentNotifierWrapper> {

    void publishContent(ContentEvent event);

    void refreshPermissions();

    /**
     * Registers the wrapper, so it receives the content and permission updates from now on.
     */
    void setNotifierWrapper(ContentNotifierWrapper wrapper);

}
