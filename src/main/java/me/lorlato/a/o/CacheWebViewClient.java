/*
 * Answers WebView resource requests from the HTTP cache once a connection factory has been set,
 * opening each URL through that factory with Cache-Control only-if-cached. A missing factory, a
 * malformed URL or any IOException returns null, which leaves the WebView to load the resource
 * itself.
 */
package me.lorlato.a.o;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.lorlato.a.c.ConnectionFactory;

public class CacheWebViewClient extends BaseWebViewClient {
  private static ConnectionFactory connectionFactory;

  public static void setConnectionFactory(ConnectionFactory connectionFactory) {
    CacheWebViewClient.connectionFactory = connectionFactory;
  }

  /**
   * The String-url overload of shouldInterceptRequest exists from API 11.
   */
  @TargetApi(11)
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse response = null;

    if (connectionFactory != null) {
      try {
        URL netUrl = new URL(url);
        HttpURLConnection connection = connectionFactory.open(netUrl);

        connection.addRequestProperty("Cache-Control", "only-if-cached");
        connection.connect();

        InputStream inputStream = connection.getInputStream();
        // Example: text/html; charset=iso-8859-1 gives mime type text/html and charset iso-8859-1.
        // image/png alone falls back to utf-8.
        String contentType[] = connection.getContentType().split("; charset=");
        String mimeType = contentType[0];
        String charset = contentType.length >= 2 ? contentType[1] : "utf-8";

        response = new WebResourceResponse(mimeType, charset, inputStream);
      } catch (MalformedURLException exception) {
        // Unsupported or malformed url, connection not opened
      } catch (IOException exception) {
        // Failed to connect
      }
    }

    return response;
  }
}
