/*
 * Stand-in for Crosswalk's XWalkInitializer (Crosswalk is served by no registry): the system WebView
 * needs no runtime, so initialisation starts and completes at once.
 */
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {

    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;

    public XWalkInitializer(XWalkInitListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * Reports the start, then the completion later on the main thread.
     */
    public void initAsync() {
        listener.onXWalkInitStarted();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onXWalkInitCompleted();
            }
        });
    }
}
