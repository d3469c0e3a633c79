/*
 * Shows a web page in a WebView with a progress dialog the user cannot cancel during each load,
 * and swaps in the HTML string given at construction when the device is offline, when a load
 * reports an error, or when pageLoaded is still false 20 seconds after loadUrlIfOnline starts. The
 * WebViewClient callbacks set the static pageLoaded flag, which the watchdog thread started by
 * loadUrlIfOnline reads; being static, the flag is shared by every instance.
 */
package com.dorrizo.usercontext.consent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;

public class ConnectivityWebView extends WebView {

  private final String html;
  final Activity activity;
  private final String url;
  private final ProgressDialog loadingDialog;
  private String tag = ConnectivityWebView.class.getSimpleName();
  /**
   * False from page start until the page finishes or an error is handled.
   */
  protected static boolean pageLoaded = false;

  public ConnectivityWebView(Activity activity, String html, String url) {
    super(activity);
    this.activity = activity;
    this.html = html;
    this.url = url;

    loadingDialog = new ProgressDialog(activity);
    loadingDialog.setMessage("Loading ...");
    loadingDialog.setCancelable(false);

    getSettings().setLoadWithOverviewMode(true);
    getSettings().setUseWideViewPort(true);
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    getSettings().setBuiltInZoomControls(false);
    getSettings().setSupportZoom(false);

    this.setWebViewClient(new WebViewClient() {

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {

        Log.e(tag, "onReceivedError: " + errorCode);
        showErrorPage();
        pageLoaded = true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {

        Log.d(tag, "onPageFinished");
        loadingDialog.dismiss();
        pageLoaded = true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {

        Log.d(tag, "onPageStarted");
        loadingDialog.show();
        pageLoaded = false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Follows links inside this same view instead of handing them to another app.
        view.loadUrl(url);
        // We return true to indicate that we've handled this ourselves
        return true;
      }
    });
    
    this.setWebChromeClient(new WebChromeClient() {
      
      @Override
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
      }
    });
  }


  public final void loadUrlIfOnline() {

    boolean connected = false;
    ConnectivityManager connectivityMgr = (ConnectivityManager) activity
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo connectivityInfo = connectivityMgr.getActiveNetworkInfo();
    // getActiveNetworkInfo gives null when there is no active network; a network that is still
    // connecting counts as online.
    if (connectivityInfo != null && connectivityInfo.isConnectedOrConnecting()) {
        connected = true;
    }

    if (connected) {
      loadUrl(url);
      // Watchdog: after 20000 ms, if no finish or error callback has set pageLoaded, the load is
      // stopped and the fallback shown; stopLoading and loadData touch the view, so they are
      // posted to the UI thread.
      new Thread(new Runnable() {

        @Override
        public void run() {

          try {
            Thread.sleep(20000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          if (pageLoaded == false) {
            activity.runOnUiThread(new Runnable() {

              @Override
              public void run() {

                stopLoading();
                showErrorPage();
              }
            });
          }
        }
      }).start();

    } else {
      showErrorPage();
    }
  }

  final void showErrorPage() {

    String encodedHtml = null;
    try {
      encodedHtml = Base64.encodeToString(html.getBytes("UTF-8"),
          Base64.DEFAULT);
    } catch (UnsupportedEncodingException e) {
      Log.e(tag, e.toString());
    }
    // The HTML goes in Base64-encoded with an explicit UTF-8 charset, so characters in the markup
    // are not read as URL escapes.
    this.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
  }

}
