/*
 * Stand-in for Crosswalk's XWalkView (Crosswalk is served by no registry): the system WebView,
 * whose own saveState and restoreState serve.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the URL; the content is not used.
     */
    public void load(String url, String content) {
        loadUrl(url);
    }
}
