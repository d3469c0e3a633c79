/*
 * Copies the attribute map of an AnalyticEvent onto a ClientEvent. addAttributes reads the map by
 * reflection through the declared getAttributes method of AnalyticEvent. It always ends by calling
 * setAttributes on the client event, so the client event gets either the event's map or an empty
 * one.
 */
package com.dorrizo.usercontext.convert;

import com.zalsavo.faar.lifecycle.analytics.AnalyticsManager;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.dorrizo.usercontext.protocol.AnalyticEvent;
import com.dorrizo.usercontext.protocol.GimbalException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to add AnalyticEvent attributes to the client event.
 */
public final class AnalyticEventAttributes {

    private static final Logger LOG = LoggerFactory.getLogger(AnalyticsManager.class);

    /**
     * Adds the attributes.
     *
     * @param userContextEvent the user context event
     * @param clientEvent the client event
     * @throws GimbalException the exception
     */
    public static void addAttributes(AnalyticEvent userContextEvent,
            ClientEvent clientEvent) throws GimbalException {

        // Starts as an empty map, so an invalid event or any reflection failure below still gives
        // the client event an empty attribute set rather than none.
        Map<String, String> attributes = new HashMap<String, String>();
        if (userContextEvent.checkValidity()) {
            try {

                Method getModuleAttributesMethod =
                        AnalyticEvent.class.getDeclaredMethod("getAttributes");
                // getDeclaredMethod finds the method whatever its access level, and setAccessible
                // lets invoke call it even if it is not public.
                getModuleAttributesMethod.setAccessible(true);
                @SuppressWarnings("unchecked")
                Map<String, String> moduleAttributes =
                        (Map<String, String>)
                        getModuleAttributesMethod.invoke(userContextEvent);
                // The returned map itself is handed on, not a copy, so the client event and the
                // analytic event share one map object.
                attributes = moduleAttributes;

            } catch (SecurityException e) {
                // Each reflection failure is only logged at debug level and never reaches the
                // caller; the empty map from above is used instead.
                LOG.debug(e.getMessage());
            } catch (NoSuchMethodException e) {
                LOG.debug(e.getMessage());
            } catch (IllegalArgumentException e) {
                LOG.debug(e.getMessage());
            } catch (IllegalAccessException e) {
                LOG.debug(e.getMessage());
            } catch (InvocationTargetException e) {
                LOG.debug(e.getMessage());
            }
        }
        clientEvent.setAttributes(attributes);
    }
}
