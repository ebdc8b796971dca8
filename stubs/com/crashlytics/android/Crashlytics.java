/*
 * Stand-in for the Crashlytics kit (served by no registry): a kit that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
