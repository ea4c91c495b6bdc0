package oauth;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP request helper to GET or POST a request (including file uploads)
 */
abstract class HttpRequester {
  /**
   * Read by the dialogs for their views, Toasts and SharedPreferences.
   */
  Context context;
  public HttpRequester (Context context) {
    this.context = context;
  }
  
  /**
   * Decodes the whole stream as UTF-8 one char at a time and closes it before returning.
   */
  private static String readStream (InputStream inputStream) throws IOException {
    StringBuffer buffer = new StringBuffer ();
    Reader inputReader = new InputStreamReader (new BufferedInputStream (inputStream), "UTF-8");
    for (int m = inputReader.read (); m != -1; m = inputReader.read ())
      buffer.append ((char)m);
    inputReader.close ();
    return buffer.toString ();
  }

  /**
   * pairs alternates name, value and must have even length. Entries with a null value are skipped;
   * InputStream values switch the request to multipart. Other values are URL-encoded after an
   * optional leading oauth_token; names are appended as given. With token "t" and pairs {"a", "x
   * y"}, params become "oauth_token=t&a=x+y". A GET or a multipart request carries these in the
   * URL, while a plain POST sends them as the body.
   */
  static String request (boolean post, String url, Object[] pairs, String token) throws IOException {
    StringBuffer builder = new StringBuffer ();

    if (token != null) {
      builder.append ("oauth_token=");
      builder.append (token);
    }

    // add key-value params
    boolean multipart = false;
    if (pairs != null)
      for (int i = 0; i < pairs.length; i += 2)
        if (pairs[i + 1] != null)
          if (pairs[i + 1] instanceof InputStream)
            multipart = true;
          else {
            if (builder.length () > 0)
              builder.append ('&');
            builder.append (pairs[i]);
            builder.append ('=');
            builder.append (URLEncoder.encode (pairs[i + 1].toString (), "UTF-8"));
          }

    // append params to the URL for GET and multipart requests
    if ((!post || multipart) && builder.length () > 0)
      url += "?" + builder;
      
    // Both the built params and the raw pairs are passed on, because multipart needs the stream
    // values, which were left out of the string.
    return executeRequest (post, multipart, url, builder.toString (), pairs);
  }
  
  /**
   * Sends the request in one of three forms, depending on the flags, and returns the response
   * body; any status other than 200 throws.
   */
  private static String executeRequest (boolean post, boolean multipart, String url, String params, Object[] pairs) throws IOException {
    HttpURLConnection connection = (HttpURLConnection)new URL (url).openConnection ();
    connection.setDoInput (true);
    connection.setRequestMethod (post ? "POST" : "GET");
    connection.setRequestProperty ("Accept", "application/json");
      
    if (multipart) {
      // if the request contains input stream, we are expecting to perform
      // multipart/form-data HTTP POST request
      String boundary = Long.toString (System.currentTimeMillis (), 36);
      // The header gives "----" plus the boundary; every part delimiter below adds the two further
      // leading dashes that multipart syntax requires.
      connection.setRequestProperty ("Content-Type", "multipart/form-data; boundary=----" + boundary);
      connection.setDoOutput (true);
        
      DataOutputStream dos = new DataOutputStream (connection.getOutputStream ());
      for (int i = 0, n = pairs.length; i < n; i += 2) {
        if (pairs[i + 1] != null) {
          if (pairs[i + 1] instanceof InputStream) {
            dos.writeBytes ("------" + boundary + "\r\n");
            // The pair name serves both as the form field name and as the filename.
            dos.writeBytes ("Content-Disposition: form-data; name=\"" + pairs[i] + "\";" +
            " filename=\"" + pairs[i] + "\"\r\n");
            dos.writeBytes ("Content-Type: application/octet-stream\r\n\r\n");
              
            BufferedInputStream bis = new BufferedInputStream ((InputStream)pairs[i + 1]);
            // Copies the upload byte by byte, then closes the caller's stream.
            for (int b = bis.read (); b != -1; b = bis.read ())
              dos.write (b);
            
            bis.close ();
            dos.writeBytes ("\r\n");
          }
        }
      }
      // The closing delimiter ends with "--" after the boundary.
      dos.writeBytes ("------" + boundary + "--\r\n\r\n");
      dos.flush ();
      dos.close ();
    }
    else if (post) {
      byte[] bytes = params.getBytes ("UTF-8");
      connection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
      // Content-Length counts the UTF-8 bytes, not the characters.
      connection.setRequestProperty ("Content-Length", String.valueOf (bytes.length));
      connection.setDoOutput (true);
        
      OutputStream outputStream = connection.getOutputStream ();
      outputStream.write (bytes);
      outputStream.flush ();
      outputStream.close ();
    }

    // Even other 2xx codes such as 201 throw; the message holds the code, the reason phrase and
    // any error body.
    if (connection.getResponseCode () != HttpURLConnection.HTTP_OK)
      throw new IllegalArgumentException (connection.getResponseCode () + " " +
        connection.getResponseMessage () + " " + (connection.getErrorStream () == null ? "" : readStream (connection.getErrorStream ())));
            
    return readStream (connection.getInputStream ());
  }
}
