/*
 * Relays content events from any calling thread to a wrapped listener on the thread whose Looper
 * created this Handler. contentEvent posts a message tagged what 1 that holds the event, and
 * handleMessage delivers only messages with that tag.
 */
package com.dorrizo.usercontext.listener;

import android.os.Handler;
import android.os.Message;

import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.protocol.ContentEvent;

final class ContentEventHandler extends Handler implements ContentListener {

  private final ContentListener listener;

  public ContentEventHandler(ContentListener listener) {
    this.listener = listener;
  }

  public final void contentEvent(ContentEvent event) {
    Message message = Message.obtain();
    message.what = 1;
    message.obj = event;
    sendMessage(message);
  }

  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        ContentEvent event = (ContentEvent) message.obj;
        listener.contentEvent(event);
        break;
    }
  }
}
