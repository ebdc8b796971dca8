package com.jalralin.mobile.vodafoneinstaller;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every URL the WebView is about to load to a listener, which may consume it.
 */
public class VodafoneWebViewClient extends WebViewClient {

    public interface VodafoneWebClientListener {
        /**
         * Returns null to let the WebView load the URL as usual.
         */
        InterceptResult interceptUrl(String url);
    }

    public static class InterceptResult {
        /**
         * True when the URL is consumed and the WebView does not load it.
         */
        private final boolean consumed;

        public InterceptResult(boolean consumed) {
            this.consumed = consumed;
        }
    }

    private final VodafoneWebClientListener listener;

    public VodafoneWebViewClient(VodafoneWebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        InterceptResult r = listener.interceptUrl(url);
        return r != null && r.consumed;
    }
}
