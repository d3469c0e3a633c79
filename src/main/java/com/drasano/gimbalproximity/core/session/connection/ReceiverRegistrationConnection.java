/*
 * Binds to the proximity service and, once bound, hands the result callback to the processor
 * factory. The factory is created in the constructor, so it exists before onBound registers the
 * callback.
 */
package com.drasano.gimbalproximity.core.session.connection;

import android.content.Context;

import com.drasano.gimbalproximity.ResultCallback;

public final class ReceiverRegistrationConnection extends BaseServiceConnection
{
	private ResultCallback<Void> listener;

	public ReceiverRegistrationConnection(Context context, ResultCallback<Void> listener)
	{
		super(context);
		this.listener = listener;
		
		com.ralrelix.service.ProcessorFactoryImpl.create(context);
	}

	@Override
	public final void onBound()
	{
		com.ralrelix.service.ProcessorFactoryImpl.registerCallback(listener);
	}
}
