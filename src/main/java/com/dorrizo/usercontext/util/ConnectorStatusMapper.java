/*
 * Answers status questions about the user's application by reading the user application service on
 * every call, with no caching.
 */
package com.dorrizo.usercontext.util;

import com.zalsavo.faar.service.user.application.ApplicationStatus;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

public final class ConnectorStatusMapper {

  private final UserApplicationService userState;

  public ConnectorStatusMapper(UserApplicationService userState) {
    this.userState = userState;
  }

  public final boolean isUserEnabled() {
    // Reflects the subscription only, not the application status mapped below.
    return userState.isSubscribed();
  }

  /**
   * Maps the user's application status to a connector status
   */
  public final ContextCoreStatus getStatus() {
    ApplicationStatus status = userState.getStatus();
    switch (status) {
      // A missing user and an unregistered user both map to the same not-registered status, so
      // callers cannot tell them apart.
      case USER_DOES_NOT_EXIST:
        return new ContextCoreStatus(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(),
                ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage());
      case USER_NOT_REGISTERED:
        return new ContextCoreStatus(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(),
                ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage());
      case ENABLED:
        return new ContextCoreStatus(ContextConnectorError.ENABLED.getErrorCode(),
                ContextConnectorError.ENABLED.getErrorMessage());
      case DISABLED:
        return new ContextCoreStatus(ContextConnectorError.DISABLED.getErrorCode(),
                ContextConnectorError.DISABLED.getErrorMessage());
      // Any status not listed above is reported as enabled.
      default: {
        return new ContextCoreStatus(ContextConnectorError.ENABLED.getErrorCode(),
                ContextConnectorError.ENABLED.getErrorMessage());
      }
    }
  }
}
