/*
 * WebViewClient that passes each page-start URL to the owning AuthDialog's onPageStarted, dropping
 * the favicon; all other events keep the WebViewClient defaults.
 */
package oauth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient {
  final AuthDialog dialog;
  final HttpRequester requester;
  
  AuthWebViewClient (AuthDialog dialog, HttpRequester requester) {
    this.dialog = dialog;
    this.requester = requester;
  }
  
  @Override
  public final void onPageStarted (WebView webView, String url, Bitmap bitmap) {
    dialog.onPageStarted (webView, url);
  }
}
