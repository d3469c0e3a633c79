package com.drasano.gimbalproximity.core.oauth;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasano.gimbalproximity.core.oauth.callback.OAuthCallback;
import com.drasano.gimbalproximity.core.service.handlers.RequestHandler;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.store.CredentialStore;

/**
 * Shows the server's authorization page and catches the redirect to the callback URL stored at
 * registration: its "code" goes to the callback, an "error" reports a failure, and the activity
 * finishes.
 */
public final class OAuthWebView extends WebView {

    private final Activity activity;

    public OAuthWebView(Activity pActivity) {
        super(pActivity);
        activity = pActivity;
    }

    /**
     * @param pCallback receives the result; null means the callback in SingletonHolder
     */
    public final void authorize(OAuthCallback pCallback) {
        final OAuthCallback callback = pCallback != null ? pCallback : SingletonHolder.getInstance().getCallback();
        CredentialStore credentials = new CredentialStore(ContextHolder.getInstance().getContext());
        final String redirectUri = credentials.getCallbackUrl();

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (redirectUri == null || !url.startsWith(redirectUri)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                if (uri.getQueryParameter("error") != null) {
                    callback.onFailure(OAuthResult.OAUTH_AUTHORIZATION_ERROR);
                } else {
                    callback.onCallback(uri.getQueryParameter("code"));
                }
                activity.finish();
                return true;
            }
        });

        loadUrl(RequestHandler.buildOAuthUrl("authorize") + "?response_type=code"
                + "&client_id=" + Uri.encode(credentials.getAppId())
                + "&redirect_uri=" + Uri.encode(redirectUri));
    }
}
