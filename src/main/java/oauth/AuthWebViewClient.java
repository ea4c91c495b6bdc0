package oauth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient {
  final AuthDialog dialog;
  final HttpRequester context;
  
  AuthWebViewClient (AuthDialog dialog, HttpRequester context) {
    this.dialog = dialog;
    this.context = context;
  }
  
  @Override
  public final void onPageStarted (WebView webView, String url, Bitmap bitmap) {
    dialog.onPageStarted (webView, url);
  }
}
