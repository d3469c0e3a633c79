/*
 * Adapts content search to the client's callback type. The constructor takes a connector from the
 * factory once, and each search forwards the query to it with the callback wrapped in a
 * CallbackHandler.
 */
package com.dorrizo.usercontext;

import android.content.Context;

import com.dorrizo.usercontext.connector.ContextConnectorFactory;
import com.dorrizo.usercontext.connector.ContextConnectorApi;
import com.dorrizo.usercontext.util.CallbackHandler;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.Query;

import java.util.List;

public class ContextContentConnectorImpl implements ContextContentConnector {
	
	private ContextConnectorApi contentConnector;
	
	public ContextContentConnectorImpl(Context context)
	{
		contentConnector = ContextConnectorFactory.getInstance(context);
	}
	
	@Override
	public void searchContentWithQuery(Query queryFilter, final Callback<List<ContentDescriptor>> callback) {
		
		// The query is handed on unchanged, and results reach the caller only through the wrapped
		// callback.
		contentConnector.searchContent(queryFilter, new CallbackHandler<List<ContentDescriptor>>(callback));
	}

}
