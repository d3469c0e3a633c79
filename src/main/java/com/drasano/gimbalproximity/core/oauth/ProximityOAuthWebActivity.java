/*
 * Fills an activity with an OAuthWebView and starts authorization on it whenever the activity
 * resumes. The view is created in onCreate, so both onResume and the teardown paths expect the
 * field to be set by then. Teardown happens either in finish, which also clears history and cache
 * and pauses timers, or in onDestroy.
 */
package com.drasano.gimbalproximity.core.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class ProximityOAuthWebActivity extends Activity {

    private static TaggedLogger logger = TaggedLoggerFactory.getLogger(
            ProximityOAuthWebActivity.class.getSimpleName());
    private OAuthWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Created before setContentView so the activity's whole content is this one view.
        webView = new OAuthWebView(this);
        setContentView(webView);
        logger.debug("WebAcitivty onCreate called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("WebAcitivty onResume called");
        
        // Creates the shared callback holder if it does not exist yet; the returned instance is
        // not kept here.
        SingletonHolder.getInstance();
        // Runs on every resume, so coming back to the activity calls authorize again.
        webView.authorize(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        
        logger.debug("WebAcitivty OnDestroy called");
    }

    @Override
    public void finish() {
        
        // The view is destroyed and the field nulled here, so onDestroy skips its own teardown when
        // finish ran first.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            // On Android, pauseTimers is process-wide, so it pauses timers for every WebView in
            // the app, not only this one.
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
        
        super.finish();
        logger.debug("WebAcitivty finish called");
    }

}
