/*
 * Shuts the processor factory down once the proximity service is bound. The factory instance is
 * obtained when the connection is constructed and kept for onBound.
 */
package com.drasano.gimbalproximity.core.session.connection;

import android.content.Context;

public final class ServiceStopConnection extends BaseServiceConnection
{
  private com.ralrelix.service.ProcessorFactoryImpl processorFactory;
  
  public ServiceStopConnection(Context context)
  {
    super(context);
    this.processorFactory = com.ralrelix.service.ProcessorFactoryImpl.create(context);
  }
  
  @Override
  public final void onBound()
  {
    this.processorFactory.shutdown();
  }
}
