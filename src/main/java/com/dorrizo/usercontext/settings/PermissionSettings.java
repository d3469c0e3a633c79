/*
 * Each instance stores one switch under its key, in a preferences file shared by all instances. It
 * combines that switch with the user's subscription status to decide whether the permission is
 * active. Listeners hear of changes through two paths. Connector permission changes are forwarded
 * through the inner listener. Direct calls to setEnabled pass the new switch value rather than
 * isActive.
 */
package com.dorrizo.usercontext.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.connector.ContextConnectorFactory;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;
import com.dorrizo.usercontext.util.PermissionListeners;
import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.NoPermissionException;

/**
 * A permission switch stored under a key in shared preferences.
 * When the connector permission changes, listeners are notified with isActive()
 * only while this setting is enabled.
 */
public class PermissionSettings {

  protected final SharedPreferences prefs;
  private final String userKey;
  private PermissionListeners listeners = new PermissionListeners();
  /**
   * The connector's own flag is ignored; only the fact that it changed triggers a re-check.
   */
  private ConnectorPermissionChangeListener permissionListener = new ConnectorPermissionChangeListener() {
    @Override
    public final void permissionChanged(Boolean permissionEnabled) {
      PermissionSettings.this.notifyEnabledChange();
    }
  };
  private ConnectorStatusMapper connectorStatus;

  public PermissionSettings(Context context, String key) {
    this.userKey = key;
    prefs = context.getSharedPreferences("FaarPrefs", Context.MODE_PRIVATE);
    // Registration happens in the constructor, so connector changes reach an instance from
    // construction on.
    ContextConnectorFactory.getNotifier().addConnectorPermissionChangeListener(permissionListener);
    connectorStatus = ServiceRegistry.getInstance(context).getConnectorStatusMapper();
  }

  protected final void notifyEnabledChange() {
    if (isEnabled()) {
      dispatchPermissionChange(isActive());
    }
  }

  public final void addListener(ConnectorPermissionChangeListener listener) {
    listeners.addListener(listener);
  }

  public final void removeListener(ConnectorPermissionChangeListener listener) {
    listeners.removeListener(listener);
  }

  public final boolean isActive() {
    boolean userSubscribed = connectorStatus.isUserEnabled();
    return userSubscribed && isEnabled();
  }

  public final boolean isEnabled() {
    // A key never written, or one removed by resetEnabled, reads as enabled.
    return prefs.getBoolean(userKey, true);
  }

  public final void setEnabled(boolean enable) {
    // Setting the value the switch already has writes nothing and notifies no one.
    if (isEnabled() != enable) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(userKey, enable);
      editor.commit();
      dispatchPermissionChange(enable);
    }
  }

  protected void dispatchPermissionChange(boolean enabled) {
    listeners.notifyPermissionChanged(enabled);
  }

  /**
   * Removing the key returns the switch to its default of enabled without notifying listeners,
   * even when it was off before.
   */
  public final void resetEnabled() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(userKey);
    editor.commit();
  }

  public void requireEnabled() throws AppNotEnabledException, NoPermissionException {
    // The connector status is checked before this switch, so a non-enabled app raises
    // AppNotEnabledException even when the switch is on. An enabled app with an inactive
    // permission raises NoPermissionException.
    if (connectorStatus.getStatus().getStatusCode() != ContextConnectorError.ENABLED.getErrorCode()) {
      throw new AppNotEnabledException();
    }
    if (isActive()) {
      return;
    }
    throw new NoPermissionException(ContextConnectorError.NO_PERMISSION);
  }
}
