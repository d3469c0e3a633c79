package com.dorrizo.usercontext.core;

import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.user.application.UserApplicationService;

/**
 * interface for connectors, particular implementation is usually {@link com.dorrizo.usercontext.core.ClientEventLogger}
 */
public interface AnalyticsProcessor extends LocationListener {

    /**
     * Sets the user application processor, which must be set before events are logged.
     *
     * @param userApplicationProcessor the user application processor
     */
    public void setUserApplicationProcessor(UserApplicationService userApplicationProcessor);

    /**
     * implies location and timezone info into event and proceed it further according to specializations
     *
     * @param clientEvent the client event
     */
    public void logClientEvent(ClientEvent clientEvent);

    /**
     * fetches the server log file of the current user
     *
     * @param callback a callback receiving the result
     */
    public void fetchLogFileUrl(ServiceCallback<String> callback);

}
