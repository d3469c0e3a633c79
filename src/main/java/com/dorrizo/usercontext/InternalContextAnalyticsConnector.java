/*
 * Turns an AnalyticEvent into a ClientEvent and passes it to the analytics processor, but only
 * while the user application service reports a subscription. The subscription is checked before
 * the event is validated, so an unsubscribed app gets AppNotEnabledException even for a null
 * event.
 */
package com.dorrizo.usercontext;

import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.convert.AnalyticEventAttributes;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.protocol.AnalyticEvent;
import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.GimbalException;
import com.dorrizo.usercontext.protocol.InvalidParameterException;

/**
 * 
 * Wrapper of analytics logging.
 *
 */
public class InternalContextAnalyticsConnector {
	
	/**
	 * Queried on every log call to decide whether logging is allowed at all.
	 */
	private UserApplicationService enablement;
	private AnalyticsProcessor eventSender;

	public InternalContextAnalyticsConnector(UserApplicationService enablement, AnalyticsProcessor eventSender) {
		this.enablement = enablement;
		this.eventSender = eventSender;
	}

	/**
	 * Logs analytics event.
	 * 
	 * @param event
	 *          {@link AnalyticEvent} with a type.
	 * @throws AppNotEnabledException
	 *           If context service is not enabled.
	 * @throws InvalidParameterException
	 *           If the event or its type is missing.
	 */
	public void log(AnalyticEvent event) throws GimbalException {
		if (enablement.isSubscribed()) {
			if (event == null || event.getType() == null) {
				throw new InvalidParameterException(ContextConnectorError.INVALID_ARGUMENTS);
			}
			ClientEvent clientEvent = new ClientEvent();
			clientEvent.setType(event.getType());
			// Time is optional. When present it is sent as its decimal string, for example 1500
			// becomes "1500", and when null no timestamp is set.
			Long time = event.getTime();
			if (time != null) {
				clientEvent.setTimestamp(time.toString());
			}
			// Copies the event's remaining attributes onto the client event before it is sent.
			new AnalyticEventAttributes().addAttributes(event, clientEvent);
			eventSender.logClientEvent(clientEvent);
		} else {
			throw new AppNotEnabledException();
		}
	}
}
