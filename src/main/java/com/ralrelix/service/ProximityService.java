/*
 * Android Service whose onCreate fetches the shared processor factory and whose binder gives bound
 * clients the factory's scan controller. onStartCommand returns START_STICKY, and onDestroy only
 * logs and calls the superclass.
 */
package com.ralrelix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.drasano.gimbalproximity.core.ble.ScanController;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class ProximityService extends Service {

		private static final TaggedLogger logger = TaggedLoggerFactory
			.getLogger("ProximityService");

        /**
         * One binder is created per service and returned for every bind.
         */
        private final IBinder binder = new ServiceBinder();
        private ProcessorFactoryImpl processorFactory;
        
        public final class ServiceBinder extends Binder implements ProcessorProvider
        {
                /**
                 * processorFactory is read on every call, so getScanController throws
                 * NullPointerException if onCreate did not set it.
                 */
                private ProximityService service = ProximityService.this;

                @Override
                public ScanController getScanController() {
                        // The controller comes from the factory, so it is null if create never
                        // built it.
                        return service.processorFactory.getScanController();
                }
        }

        @Override
        public void onCreate() {
                logger.debug("Service onCreate called");
                
                try {
                	// The superclass call runs inside the try block, so an exception from it is
                	// only logged as well.
                	super.onCreate();                
                	// create returns the shared factory. Any exception is only logged, and
                	// processorFactory then stays null.
                	processorFactory = ProcessorFactoryImpl.create(this);
                	}
                catch(Exception exp)
                {
                	logger.error("Failed to do OnCreate"+exp.getMessage());	
                }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
                logger.debug("Service OnStartCommand called");
                super.onStartCommand(intent, flags, startId);
                // START_STICKY asks the system to recreate the service after killing it, and the
                // restart may pass a null intent.
                return Service.START_STICKY;
        }

        @Override
        public void onDestroy() {
                logger.debug("Service onDestroy called");
                super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
                // Any intent gets the same binder; the intent is not inspected.
                return binder;
        }
        

}
