/*
 * Reads the organization's content descriptor history synchronously and hands the caller a list
 * converted to connector types. The callback is invoked on the calling thread before the method
 * returns. It gets either a failure, when the user is not registered, or the converted list.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.service.content.ContentApi;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.convert.ContentDescriptorHistoryConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the content descriptor history of the user's organization.
 */
public final class ContentHistoryFetcher {

  private final ContentApi contentStore;
  private final UserApplicationService userState;

  public ContentHistoryFetcher(ContentApi contentStore, UserApplicationService userState) {
    this.contentStore = contentStore;
    this.userState = userState;
  }

  public final void fetchContentHistory(Callback<List<ContentDescriptorHistory>> callback) {
    // The registration check comes first, so the store is only queried for registered users;
    // otherwise the caller gets INVALID_REQUEST.
    if (!this.userState.isRegistered()) {
      callback.failure(ContextConnectorError.INVALID_REQUEST.getErrorCode(), ContextConnectorError.INVALID_REQUEST.getErrorMessage());
      return;
    }
    List<com.zalsavo.faar.protocol.content.ContentDescriptorHistory> histories = this.contentStore.getHistory(Long.valueOf(this.userState.getOrganizationId()));
    List<ContentDescriptorHistory> connectorHistories = new ArrayList<ContentDescriptorHistory>();
    // The store must return a list, not null; an empty one yields a successful, empty result, and
    // entries keep the order the store returned.
    if (!histories.isEmpty()) {
      for (com.zalsavo.faar.protocol.content.ContentDescriptorHistory faarHistory : histories) {
        connectorHistories.add(ContentDescriptorHistoryConverter.toContentDescriptorHistory(faarHistory));
      }
    }
    callback.success(connectorHistories);
  }
}
