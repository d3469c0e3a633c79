/*
 * Exposes the scan controller to code that holds only this interface.
 */
package com.ralrelix.service;

import com.drasano.gimbalproximity.core.ble.ScanController;

public interface ProcessorProvider
{
        /**
         * Implemented by the factory and by the service's binder, which forwards to the factory.
         */
        public ScanController getScanController();
}
