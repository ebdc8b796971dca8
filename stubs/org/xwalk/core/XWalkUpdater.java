/*
 * Stand-in for Crosswalk's XWalkUpdater (Crosswalk is served by no registry): no runtime can be
 * downloaded here, so every update is cancelled.
 */
package org.xwalk.core;

import android.content.Context;

public class XWalkUpdater {

    public interface XWalkUpdateListener {
        void onXWalkUpdateCancelled();
    }

    private final XWalkUpdateListener listener;

    public XWalkUpdater(XWalkUpdateListener listener, Context context) {
        this.listener = listener;
    }

    public void updateXWalkRuntime() {
        listener.onXWalkUpdateCancelled();
    }
}
