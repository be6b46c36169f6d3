package me.lorlato.a.o;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that the SDK's clients build on.
 */
public class BaseWebViewClient extends WebViewClient {
}
