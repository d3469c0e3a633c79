/*
 * Runs one action against ProximityService through a short-lived binding. bindService binds with
 * an explicit intent. When the connection arrives, the subclass's onBound runs and the connection
 * unbinds itself at once. Each bind therefore performs exactly one action, and the returned binder
 * is never used.
 */
package com.drasano.gimbalproximity.core.session.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralrelix.service.ProximityService;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public abstract class BaseServiceConnection implements ServiceConnection
{
	private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(BaseServiceConnection.class.getSimpleName());
	private final Context context;

	public BaseServiceConnection(Context context)
	{
		this.context = context;
	}

	public abstract void onBound();

	public final void bindService()
	{
		Intent intent = new Intent(context, ProximityService.class);
		intent.setPackage(context.getPackageName());
		// BIND_AUTO_CREATE creates the service if it is not already running.
		context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * onBound runs before unbindService so that the subclass acts while the service is still
	 * bound.
	 */
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		onBound();
		context.unbindService(this);
	
	}

	public void onServiceDisconnected(ComponentName name)
	{
		LOG.debug("Service Disconnect [%s]", name.getClassName());
	}
}
