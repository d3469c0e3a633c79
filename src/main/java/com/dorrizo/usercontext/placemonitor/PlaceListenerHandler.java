/*
 * Moves place-change and place-deletion callbacks onto this handler's thread. Each callback is
 * posted as a message, with code 1 for a changed place and code 2 for a deleted id, and
 * handleMessage replays it on the wrapped listener.
 */
package com.dorrizo.usercontext.placemonitor;

import android.os.Handler;
import android.os.Message;

import com.dorrizo.usercontext.PlaceListener;
import com.dorrizo.usercontext.protocol.Place;

// Relays place callbacks to the wrapped listener on this handler's thread.
final class PlaceListenerHandler extends Handler implements PlaceListener {
   
   /**
    * A strong reference, so the wrapped listener stays reachable for as long as this handler does.
    */
   private final PlaceListener listener;
   
   public PlaceListenerHandler(PlaceListener listener) {
      this.listener = listener;
   }
   
   @Override
   public final void placeChanged(Place place) {
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = place;
      sendMessage(msg);
   }   

   @Override
   public final void placeDeleted(Long deletedPlaceId) {
      Message msg = Message.obtain();
      msg.what = 2;
      msg.obj = deletedPlaceId;
      sendMessage(msg);
   }   

   @Override
   public final void handleMessage(Message msg) {
      if (msg.what==1) {
         Place place = (Place)msg.obj;
         listener.placeChanged(place);
         return;
      }
      // Messages with any other code fall through and are ignored.
      if (msg.what==2) {
         Long deletedPlaceId = (Long)msg.obj;
         listener.placeDeleted(deletedPlaceId);
         return;
      }      
   }

}
