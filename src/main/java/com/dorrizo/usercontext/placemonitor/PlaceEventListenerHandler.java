/*
 * Moves place events from whichever thread calls placeEvent onto the thread that owns this
 * handler's Looper, by posting a message with code 1 and unpacking it in handleMessage. The target
 * listener is held only through a weak reference.
 */
package com.dorrizo.usercontext.placemonitor;

import android.os.Handler;
import android.os.Message;

import com.dorrizo.usercontext.PlaceEventListener;
import com.dorrizo.usercontext.protocol.PlaceEvent;

import java.lang.ref.WeakReference;

// Relays place events on this handler's thread to the listener, if it is still reachable.
final class PlaceEventListenerHandler extends Handler implements PlaceEventListener {

   private final WeakReference<PlaceEventListener> listenerRef;
   
   public PlaceEventListenerHandler(PlaceEventListener listener) {
      listenerRef = new WeakReference<PlaceEventListener>(listener);
   }   
   
   @Override
   public final void placeEvent(PlaceEvent placeEvent) {
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = placeEvent;
      sendMessage(msg);
   }
   
   @Override
   public final void handleMessage(Message msg) {
      if (msg.what==1) {
         PlaceEvent placeEvent = (PlaceEvent)msg.obj;
         // Null once the listener has been garbage collected; the event is then dropped without
         // any error.
         PlaceEventListener listener = listenerRef.get();
         if (listener!=null) {
            listener.placeEvent(placeEvent);
         }
         return;
      }
   }

}
