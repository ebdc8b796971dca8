/*
 * Stand-in for Crosswalk's XWalkApplication (Crosswalk is served by no registry): a plain
 * Application.
 */
package org.xwalk.core;

import android.app.Application;

public class XWalkApplication extends Application {
}
