package com.Interfaces;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Callbacks of a web-service call (EvbeVex.WebServiceMpos reports its result through onResult).
 */
public interface WebServiceResponseEvents {

    void onResult(String response, String functionName, boolean status, String display);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
