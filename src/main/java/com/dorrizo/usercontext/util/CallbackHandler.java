/*
 * Moves callback results across threads by posting them as messages to this handler; handleMessage
 * then passes them to the wrapped callback on the handler's thread. A message whose what is 1 is a
 * success with the data in obj. A message whose what is 0 is a failure with the code in arg1 and
 * the message in obj.
 */
package com.dorrizo.usercontext.util;

import android.os.Handler;
import android.os.Message;

import com.dorrizo.usercontext.Callback;

/**
 * Delivers results to the wrapped callback on this handler's thread.
 */
public final class CallbackHandler<T> extends Handler implements Callback<T> {

  private final com.dorrizo.usercontext.Callback<T> callback;

  /**
   * The implicit Handler constructor binds to the Looper of the constructing thread, which must
   * have one.
   */
  public CallbackHandler(com.dorrizo.usercontext.Callback<T> callback) {
    this.callback = callback;
  }

  @Override
  public final void success(T data) {
    sendMessage(createMessage(data, 1));
  }

  @Override
  public final void failure(int errorCode, String errorMessage) {
    Message message = createMessage(errorMessage, 0);
    message.arg1 = errorCode;
    sendMessage(message);
  }

  private static Message createMessage(Object obj, int code) {
    Message msg = Message.obtain();
    msg.what = code;
    msg.obj = obj;
    return msg;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        callback.failure(msg.arg1, (String) msg.obj);
        break;
      case 1:
        callback.success((T) msg.obj);
        break;
    }
  }
}
