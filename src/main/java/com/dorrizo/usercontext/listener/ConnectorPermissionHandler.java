/*
 * Forwards permission changes to a wrapped listener on the thread whose Looper this Handler was
 * created on. permissionChanged may be called from any thread and only posts a message;
 * handleMessage unboxes the value and delivers it.
 */
package com.dorrizo.usercontext.listener;

import android.os.Handler;
import android.os.Message;

import com.dorrizo.usercontext.ConnectorPermissionChangeListener;

final class ConnectorPermissionHandler extends Handler implements ConnectorPermissionChangeListener {

  private final ConnectorPermissionChangeListener listener;

  public ConnectorPermissionHandler(ConnectorPermissionChangeListener listener) {
    this.listener = listener;
  }

  public final void permissionChanged(Boolean permission) {
    Message message = Message.obtain();
    message.obj = permission;
    sendMessage(message);
  }

  public final void handleMessage(Message message) {
    Boolean permission = (Boolean) message.obj;
    listener.permissionChanged(permission.booleanValue());
  }
}
