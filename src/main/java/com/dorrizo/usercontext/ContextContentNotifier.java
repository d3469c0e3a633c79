package com.dorrizo.usercontext;

/**
 * Lets clients receive delivered content. Remove takes the listener that was added.
 */
public interface ContextContentNotifier {

	void addContentListener(ContentListener listener);

	void removeContentListener(ContentListener listener);
}
