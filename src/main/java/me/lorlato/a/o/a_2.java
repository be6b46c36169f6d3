package me.lorlato.a.o;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.lorlato.a.c.m_2;

public class a_2 extends c_2 {
  private static m_2 a;

  /**
   * Shared by every instance; while it is null, shouldInterceptRequest returns null and the
   * WebView loads the URL on its own.
   */
  public static void a(m_2 connectionFactory) {
    a_2.a = connectionFactory;
  }

  @TargetApi(11)
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse response = null;

    if (a != null) {
      try {
        URL netUrl = new URL(url);
        HttpURLConnection connection = a.a(netUrl);

        // Asks for a cached copy only; any IOException below leaves the response null so the
        // WebView fetches the resource itself.
        connection.addRequestProperty("Cache-Control", "only-if-cached");
        connection.connect();

        InputStream inputStream = connection.getInputStream();
        // "text/html; charset=ISO-8859-1" gives mime "text/html" and charset "ISO-8859-1"; with no
        // charset part, "utf-8" is used.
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
