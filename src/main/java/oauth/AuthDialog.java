/*
 * Base dialog for a browser-driven OAuth step. The constructor lays a JavaScript-enabled WebView
 * over a centred progress spinner on a white background and shows the dialog at once.
 * AuthWebViewClient routes each page start to the subclass's onPageStarted. Background work
 * reports through postError, which stores the error (or null) and reposts this Runnable on a
 * Handler created in the constructor, so run executes again on that thread, where subclasses call
 * handleError first. saveSession stores key-value pairs in SharedPreferences and closes the
 * dialog.
 */
package oauth;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

abstract class AuthDialog extends Dialog implements Runnable {
  final HttpRequester requester;
  private WebView webView;
  private Handler handler;
  private Throwable error;

  AuthDialog (HttpRequester requester) {
    super (requester.context);
    this.requester = requester;

    // configure the window style with no title bar
    requestWindowFeature (Window.FEATURE_NO_TITLE);
    // Clears FLAG_DIM_BEHIND so the screen behind the dialog is not darkened.
    getWindow().setFlags (0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow ().getAttributes ().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    FrameLayout container = new FrameLayout (requester.context);
    container.setBackgroundColor (Color.WHITE);
    ProgressBar progress = new ProgressBar (requester.context);
    // The spinner is added before the WebView, so it sits beneath it and shows through once the
    // WebView is removed.
    container.addView (progress, new LayoutParams (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    
    // scale the minimum size of the dialog by the screen density
    float density = requester.context.getResources ().getDisplayMetrics ().density;
    webView = new WebView (requester.context);
    webView.setVerticalScrollbarOverlay (true);
    webView.getSettings ().setJavaScriptEnabled (true);
    webView.setWebViewClient (new AuthWebViewClient (this, requester));
    container.addView (webView, new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Sizes are given in dp; at density 2.0 the minimum becomes 640 by 840 pixels.
    container.setMinimumWidth ((int)(320 * density));
    container.setMinimumHeight ((int)(420 * density));

    setContentView (container);
    handler = new Handler ();
    setCanceledOnTouchOutside (true);
    // Shown before any subclass constructor body runs, so subclasses call loadUrl on a dialog that
    // is already visible.
    show ();
  }

  final void loadUrl (String url) {
    webView.requestFocus (View.FOCUS_DOWN);
    webView.loadUrl (url);
  }

  final void saveSession (String name, Object... keyValues) {
    // save the authentication token in the phone local storage so we don't 
    // have to reauthenticate again
    Editor editor = requester.context.getSharedPreferences (name, Context.MODE_PRIVATE).edit ();
    // Arguments alternate key, value; an odd count throws at keyValues[i + 1]. Values other than
    // String or Long (Integer, for example) are skipped silently.
    for (int i = 0; i < keyValues.length; i += 2) {
      String key = keyValues[i].toString ();
      Object value = keyValues[i + 1];
      if (value instanceof String)
        editor.putString (key, (String)value);
      else if (value instanceof Long)
        editor.putLong (key, (Long)value);
    }
    // commit writes synchronously, so the values are stored before the dialog is dismissed.
    editor.commit ();
    dismiss ();
  }

  abstract void onPageStarted (WebView webView, String url);

  /**
   * A null error is also posted, which lets run take its success path on the handler's thread.
   */
  final void postError (Throwable error) {
    this.error = error;
    handler.post (this);
  }

  /**
   * When an error is set, its stack trace is shown as a long Toast and printed, the dialog is
   * cancelled, and true is returned so the caller stops.
   */
  final boolean handleError () {
    boolean hasError = error != null;
    if (hasError) {
      StringWriter writer = new StringWriter ();
      error.printStackTrace (new PrintWriter (writer));
      Toast.makeText (requester.context, writer.toString (), Toast.LENGTH_LONG).show ();
      error.printStackTrace ();
      cancel ();
    }

    return hasError;
  }
}
