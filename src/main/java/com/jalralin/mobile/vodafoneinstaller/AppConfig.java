/*
 * Mutable settings shared app-wide: theme colour, server address, login code and home screen
 * class.
 */
package com.jalralin.mobile.vodafoneinstaller;

public class AppConfig {

    public int primaryColor = 0xFFE60000;

    public String serverURL = "";

    public String authCode = null;

    public Class homeActivityClass = HomeActivityORIG.class;

}
