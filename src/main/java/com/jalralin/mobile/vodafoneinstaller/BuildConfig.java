package com.jalralin.mobile.vodafoneinstaller;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jalralin.automotiveinstaller.mobile.android.vodafone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String server_authorize_url = "https://registration-portal.example/registrationportal/services/oauth2/authorize?response_type=code&display=touch&state=login&client_id=YOUR_CLIENT_ID&redirect_uri=app%3A%2F%2Flogindone";
  public static final String server_home_url = "https://registration-portal.example/registrationportal/SearchDevice";
  public static final String server_logout_url = "https://registration-portal.example/registrationportal/secur/logout.jsp?retUrl=app://logoutdone";
  public static final String appName = "Automotive Installer";
}
