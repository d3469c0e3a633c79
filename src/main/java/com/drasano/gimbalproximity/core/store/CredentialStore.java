/*
 * Persists registration data as strings in one private SharedPreferences file, one key per value,
 * and maps service error codes to connector errors. Every getter returns null for a key that was
 * never written. Each setter commits at once, so separate instances over the same context see each
 * other's writes.
 */
package com.drasano.gimbalproximity.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import org.springframework.http.HttpStatus;

public final class CredentialStore
{
  private Context context;
  
  public CredentialStore(Context context)
  {
    this.context = context;
  }

  // Maps a service or HTTP status code to a connector error.
  public static ContextConnectorError toConnectorError(int code)
  {	  
    // The checks run in order and the first match wins. For example, 401 and 500 both give
    // NETWORK_ERROR and 400 gives SERVER_ERROR, while a code that matches none of the five checks
    // falls through to UNEXPECTED_CONTEXT_CONNECTOR_ERROR.
    if (code == 10000) {
      return ContextConnectorError.AUTHENTICATION_FAILURE;
    }
    if (code == HttpStatus.BAD_REQUEST.value()) {
      return ContextConnectorError.SERVER_ERROR;
    }
    if (code == BaseRestRequest.NETWORK_ERROR) {
      return ContextConnectorError.NETWORK_ERROR;
    }
    if (code == HttpStatus.UNAUTHORIZED.value()) {
      return ContextConnectorError.NETWORK_ERROR;
    }
    if (code == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
      return ContextConnectorError.NETWORK_ERROR;
    }
    return ContextConnectorError.UNEXPECTED_CONTEXT_CONNECTOR_ERROR;
  }

  public final String getAppId()
  {
    return readPreference("proximity.app.id.key");
  }
  

  public final void setAppId(String value)
  {
    writePreference("proximity.app.id.key", value);
  }
  

  public final String getAppSecret()
  {
    return readPreference("proximity.app.secret.key");
  }
  
  public final void setAppSecret(String value)
  {
    writePreference("proximity.app.secret.key", value);
  }
  
  public final String getCallbackUrl()
  {


    return readPreference("proximity.callback.url.key");
  }
  
  public final void setCallbackUrl(String value)
  {
    writePreference("proximity.callback.url.key", value);
  }
  
  public final String getAuthToken()
  {
    return readPreference("proximity.auth.token.key");
  }
  
  public final void setAuthToken(String value)
  {
    writePreference("proximity.auth.token.key", value);
  }
  
  public final void setRefreshToken(String value)
  {
    writePreference("proximity.refresh.token.key", value);
  }
  
  public final void setUserIdentifier(String value)
  {
    writePreference("proximity.user.identifier.key", value);
  }
  
  public final String getUserIdentifier()
  {
    return readPreference("proximity.user.identifier.key");
  }

  public final String getUuid()
  {
	    return readPreference("proximity.uuid.key");
  }
  
  public final void setUuid(String value)
  {
    writePreference("proximity.uuid.key", value);
  }
  
  private String readPreference(String key)
  {
    // null is the default, so absent keys read as null rather than as an empty string.
    return preferences().getString(key, null);
  }
  
  private void writePreference(String key, String value)
  {
    // In Android, putString with a null value removes the key, so a later read returns null.
    // commit writes synchronously, and its boolean result is not checked.
    SharedPreferences.Editor editor = preferences().edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  private SharedPreferences preferences()
  {
    return context.getSharedPreferences("proximity.shared.preferences", Context.MODE_PRIVATE);
  }
  
  /**
   * Leaves context null, so reads and writes need an instance built with a context.
   */
  public CredentialStore() {}
}
