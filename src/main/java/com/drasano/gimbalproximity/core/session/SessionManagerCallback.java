/*
 * Relays the result of receiver registration to the listener that SessionManager.connect stored:
 * onError passes the code and message to startServiceFailed, and onSuccess calls serviceStarted.
 */
package com.drasano.gimbalproximity.core.session;

import com.drasano.gimbalproximity.ResultCallback;

final class SessionManagerCallback
	implements ResultCallback<Void>
{
	private SessionManager session;
	
	SessionManagerCallback(SessionManager session)
	{
		this.session = session;
	}
	
	@Override
	public final void onError(int code, String message)
	{
		this.session.listener.startServiceFailed(code, message);
	}
	
	@Override
	public final void onSuccess(Void result)
	{
		SessionManager.LOG.debug("After Registering Receiver- sending service started");
		this.session.listener.serviceStarted();
	}
}
