/*
 * Confirms that Bluetooth is present and switched on, returning true or throwing
 * BluetoothOffException; it never returns false.
 */
package com.drasano.gimbalproximity.core.validation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.drasano.gimbalproximity.core.error.BluetoothOffException;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class BluetoothChecker {


    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(BluetoothChecker.class.getSimpleName());
    
    public static boolean checkBluetoothEnabled() {
    	
    	boolean success = false;
    	
		BluetoothManager bluetoothManager;
		BluetoothAdapter mBluetoothAdapter;
		bluetoothManager = (BluetoothManager) ContextHolder.getInstance().getContext().getSystemService(
				Context.BLUETOOTH_SERVICE);
		// Short-circuiting orders the steps: getAdapter is called only on a non-null manager, and
		// isEnabled only on a non-null adapter. A missing service, a missing adapter and a
		// disabled adapter all count as off.
		if (bluetoothManager != null
				&& (mBluetoothAdapter = bluetoothManager.getAdapter()) != null
				&& mBluetoothAdapter.isEnabled()) {
			
			success = true;
			
		}
		
		if (!success) {
			LOG.error("Bluetooth is not Switched ON");
			throw new BluetoothOffException();
		}
    	
		return success;
    }
}
