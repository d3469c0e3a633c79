package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Android-backed manager that turns system Bluetooth broadcasts into updates for registered
 * listeners. The broadcast receiver is registered only while at least one listener exists.
 * Nothing in the project implements BluetoothListener and the context engine has no Bluetooth
 * plug-in, so nothing creates this manager.
 */
public class BluetoothManagerAndroidImpl extends BluetoothManager {
    
	private Context context;
    private BluetoothDeviceReceiver receiver;

    public BluetoothManagerAndroidImpl( Context context ) {
    
        this.context = context;
        // A single receiver instance is kept so the same object is passed to both registerReceiver
        // and unregisterReceiver.
        this.receiver = new BluetoothDeviceReceiver();
    }
    
	@Override
    public void startScan() {

        // gets the default adapter
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		
		// cancels any ongoing discovery and starts a new discovery
		adapter.cancelDiscovery();
		// Results arrive as ACTION_FOUND broadcasts, which reach the manager only while a listener
		// is registered.
		adapter.startDiscovery();
	}
	
	/**
	 * Maps found, ACL-connected and ACL-disconnected broadcasts to manager update calls. Any other
	 * action is ignored.
	 */
	private final class BluetoothDeviceReceiver extends BroadcastReceiver {
        
        private BluetoothManagerAndroidImpl manager = BluetoothManagerAndroidImpl.this;
        
        /*
         * (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        public final void onReceive(Context context, Intent intent) {
            
            String action = intent.getAction();
            
            if ( BluetoothDevice.ACTION_FOUND.equals(action) ) { // bluetooth device found
                
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // extracting bluetooth device from parcelable
                // RSSI defaults to 0 when the extra is absent, so 0 may mean either no reading or
                // an actual value.
                short signal = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0); // extracting RSSI of device
                
                manager.updateDeviceFound(device.getAddress(), device.getName(), signal);
            }
            else if ( BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) ) {
                // connected or disconnected
                
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // conversion from Android connection state to understandable connection state
                BluetoothListener.ConnectionState connectionState = BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ? 
                														 BluetoothListener.ConnectionState.CONNECTED : 
                														 BluetoothListener.ConnectionState.DISCONNECTED;
                
                manager.updateConnectionStateChanged(connectionState, device.getAddress());
            }
        }
    }
	
	/**
     * Additionally registers the receiver for system broadcasts
     * when the first listener is added
     */
	@Override
    public void registerListener(BluetoothListener listener) {
        
        // Emptiness is captured before the super call, so the receiver is registered only on the
        // change from no listeners to at least one. If the set is still empty afterwards, nothing
        // is registered.
        boolean empty = _listeners.isEmpty();
        super.registerListener(listener);
        
        if ( empty && !_listeners.isEmpty() ) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Additionally unregister the receiver for system broadcasts
     * if we have no listener.
     */
    @Override
    public void unregisterListener(BluetoothListener listener) {
        
        // Android throws when unregistering a receiver that is not registered. The call is
        // therefore limited to the change from some listeners to none, matching the single
        // registration.
        boolean empty = _listeners.isEmpty();
        super.unregisterListener(listener);
        
        if ( !empty && _listeners.isEmpty() ) {
            context.unregisterReceiver(receiver);
        }
    }
    
    /**
     * Creates a new Bluetooth manager
     * @param context needed for most Android functionalities
     */
    public static void createNewManager(Context context) {
        
        new BluetoothManagerAndroidImpl(context);
    }

}
