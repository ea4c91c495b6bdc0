package oauth;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * Facebook oauth session to fetch facebook resources via Graph API
 */
public final class OAuthSession extends HttpRequester {
  String accessToken, appId, appSecret;
  long expiresAt;
  final String redirectUrl = "https://www.facebook.com/connect/login_success.html";
  
  /**
   * Initialize the session, if the OAuth was called before also restore the
   * OAuth session from the local phone storage
   */  
  public OAuthSession (Context context, String appId, String appSecret) {
    super (context);
    this.appId = appId;
    this.appSecret = appSecret;

    SharedPreferences pref = context.getSharedPreferences ("facebook-auth", Context.MODE_PRIVATE);
    accessToken = pref.getString ("token", null);
    // A missing expiry reads as 0, so a restored token without one never counts as valid.
    expiresAt = pref.getLong ("expires", 0l);
  }

  /**
   * Returns the value following the key up to the next '&', or null if the
   * key is not found
   */
  static String getParameter (String text, String key) {
    int i = text.indexOf (key);
    if (i == -1)
      return null;
    int start = i + key.length ();
    // Example: text "access_token=abc&expires=60" with key "expires=" gives "60".
    int end = text.indexOf ('&', start);
    return end == -1 ? text.substring (start) : text.substring (start, end);
  }

  public final Dialog createLoginDialog (String permissions) {
    return new LoginDialog (this, permissions);
  }

  public final String requestGraph (String path, Object... keyValues) throws IOException {
    // Graph requests always use POST; a stream value makes them multipart.
    return request (true, "https://graph.facebook.com/" + path,  keyValues, accessToken);
  }

  public final boolean isSessionValid () {
    // A Long.MAX_VALUE expiry never lapses; an expiry equal to the current time still counts as
    // valid.
    return accessToken != null && expiresAt >= System.currentTimeMillis ();
  }
}
