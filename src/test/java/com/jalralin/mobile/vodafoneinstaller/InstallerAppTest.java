/*
 * Checks what the application sets up at start: itself as the shared instance, HomeActivityORIG as
 * the default home screen, VodafoneSSLSocketFactory as the default HTTPS factory, and a provider
 * update attempt that fails once under Robolectric.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's own TLS, which leaves TLSv1.1 off, as old devices do
public class InstallerAppTest {

    @Test
    public void appStartsWithItsConfigTlsAndProviderUpdate() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), InstallerApp.getInstance());
        assertSame(HomeActivityORIG.class, InstallerApp.getInstance().getAppConf().homeActivityClass);

        // The cast fails with ClassCastException if the default HTTPS factory is anything else.
        VodafoneSSLSocketFactory factory = (VodafoneSSLSocketFactory) HttpsURLConnection.getDefaultSSLSocketFactory();
        // Port 0 with backlog 1 on loopback gives a free local port to connect to; the enabled
        // protocols are read without any handshake taking place.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             SSLSocket socket = (SSLSocket) factory.createSocket(server.getInetAddress(), server.getLocalPort())) {
            assertTrue(Arrays.asList(socket.getEnabledProtocols()).containsAll(Arrays.asList("TLSv1.1", "TLSv1.2")));
        }

        // Expects exactly one "ProviderInstall FAILED!" line under the InstallerApp tag within ten
        // seconds.
        StartupActivityTest.waitFor("InstallerApp", "ProviderInstall FAILED!", 1);
    }
}
