/*
 * Runs a Facebook authorization-code login inside an AuthDialog. The constructor clears the
 * owner's token and loads the OAuth dialog. When a page load starts at the redirect URL, the code
 * is taken from its query and run is started on a new thread to trade it for a token. That thread
 * posts the outcome back through postError. The second run, on the handler's thread, either
 * reports the error or saves the token and expiry.
 */
package oauth;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URLEncoder;

final class LoginDialog extends AuthDialog {
  private String code;
  final OAuthSession owner;

  public LoginDialog (OAuthSession owner, String permissions) {
    super (owner);
    this.owner = owner;

    // The token is cleared so run can use a null token to recognise its first, exchanging pass.
    owner.accessToken = null;
    loadUrl ("https://m.facebook.com/dialog/oauth?client_id=" + owner.appId + 
      "&redirect_uri=" + URLEncoder.encode (owner.redirectUrl) + 
      "&scope=" + permissions);
  }

  @Override
  final void onPageStarted (WebView webView, String url) {
    // Loading stops at the redirect so the redirect page is never shown. A redirect without a
    // code, such as when access is refused, cancels the dialog.
    if (url.startsWith (owner.redirectUrl)) {
      webView.stopLoading ();
      code = Uri.parse (url).getQueryParameter ("code");
      if (code != null) {
        ((ViewGroup)webView.getParent ()).removeView (webView);
        new Thread (this).start ();
      }
      else
        cancel ();
    }
  }

  @Override
  public final void run () {
    // The else belongs to the inner if. On the first pass (new thread, token still null) the code
    // is exchanged. On the reposted pass, handleError reports any failure, and otherwise the
    // now-set token is saved.
    if (!handleError ())
      if (owner.accessToken == null)
      try {
        // convert code to access token
        String url = "https://graph.facebook.com/oauth/access_token?client_id=" + owner.appId + 
          "&redirect_uri=" + Uri.parse (owner.redirectUrl) + 
          "&client_secret=" + owner.appSecret + 
          "&code=" + code;
        String result = HttpRequester.request (false, url, null, null);

        owner.accessToken = OAuthSession.getParameter (result, "access_token=");
        // a token sent without an expiry does not expire
        String expires = OAuthSession.getParameter (result, "expires=");
        // With expires=3600, the expiry becomes now plus 3,600,000 ms.
        owner.expiresAt = expires == null ? Long.MAX_VALUE : System.currentTimeMillis () + Long.parseLong (expires) * 1000l;
        postError (null);
      }
      catch (Throwable t) {
        postError (t);
      }
    else
      saveSession ("facebook-auth", 
        "token", owner.accessToken, 
        "expires", owner.expiresAt);
  }
}
