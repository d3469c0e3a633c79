/*
 * Builds an Apache HttpClient that sends HTTP Basic credentials on the first request to the
 * configured host, without waiting for a 401 challenge. The constructor stores the host before
 * building the client, because applyCredentials scopes the credentials to that field. As a
 * UserListener, it overwrites the stored credentials whenever the user changes. Later requests
 * from the same client then authenticate as the new user.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.user.UserListener;
import com.zalsavo.faar.service.user.credentials.UserCredentials;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class AuthenticatedHttpClient implements UserListener {

    /**
     * Host that the credentials are scoped to; it must be assigned before createClient runs, since
     * applyCredentials reads it.
     */
    private String host;
    private DefaultHttpClient client;

    public AuthenticatedHttpClient(String host, UserCredentials credentials) {
        this.host = host;
        this.client = createClient(credentials.getEmail(), credentials.getPassword());
    }

    public AuthenticatedHttpClient() {
    }

    public DefaultHttpClient getClient() {
        return client;
    }

    @Override
    public void onUserChanged(User user) {
        // Replaces the credentials stored under the same host scope, so the interceptor hands the
        // new email and password to the next request.
        applyCredentials(client, user.getEmail(), user.getPassword());
    }

    private DefaultHttpClient createClient(String username, String password) {
        // Starts from a default client's parameter set and overrides only the two timeouts below.
        HttpParams params = new DefaultHttpClient().getParams();

        // 30000 ms is 30 seconds, used both for opening a connection and for waiting on socket
        // data.
        int timeout = 30000;
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);

        SchemeRegistry scheme = new SchemeRegistry();
        scheme.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        scheme.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A pooled manager built for concurrent use lets this one client serve several threads.
        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, scheme);

        DefaultHttpClient client = new DefaultHttpClient(ccm, params);

        // Credentials are stored before the interceptor is added; the interceptor only reads them
        // per request.
        applyCredentials(client, username, password);

        // Index 0 places this interceptor ahead of those already registered, so the auth state is
        // filled in before the rest of request processing sees it.
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            public final void process(HttpRequest request, HttpContext context)  throws HttpException, IOException {
                AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
                CredentialsProvider credentialsProvider = (CredentialsProvider) context.getAttribute(
                        ClientContext.CREDS_PROVIDER);
                HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

                // If not auth scheme with a challenge has been created yet and we
                // have some stored credentials, we want to send them to the server
                Credentials credentials;
                // The lookup uses the target host name and port. Credentials are stored with
                // ANY_PORT, so any port on the configured host matches, while requests to other
                // hosts find nothing and get no credentials.
                if (authState.getAuthScheme() == null && (credentials = credentialsProvider.getCredentials(
                        new AuthScope(targetHost.getHostName(), targetHost.getPort()))) != null) {
                    authState.setAuthScheme(new BasicScheme());
                    authState.setCredentials(credentials);
                }
            }
        }, 0);


        return client;
    }

    private void applyCredentials(DefaultHttpClient client, String username, String password) {
        Credentials credentials = new UsernamePasswordCredentials(username, password);

        // Setting credentials on an existing scope overwrites the previous entry, which is how a
        // user change takes effect.
        client.getCredentialsProvider().setCredentials(
                new AuthScope(host, AuthScope.ANY_PORT, AuthScope.ANY_REALM), credentials);

    }
}
