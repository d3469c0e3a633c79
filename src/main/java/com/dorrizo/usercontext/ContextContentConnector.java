package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.Query;

import java.util.List;

/**
 * Searches the content available to the application.
 */
public interface ContextContentConnector {

	/**
	 * @param query
	 *          a QueryForAnyAttributes; other queries fail.
	 * @param callback
	 *          receives the matching content.
	 */
	void searchContentWithQuery(Query query, Callback<List<ContentDescriptor>> callback);
}
