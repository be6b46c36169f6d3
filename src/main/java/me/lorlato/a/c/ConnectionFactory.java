package me.lorlato.a.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connection that a URL is fetched through.
 */
public interface ConnectionFactory {
  HttpURLConnection open(URL url) throws IOException;
}
