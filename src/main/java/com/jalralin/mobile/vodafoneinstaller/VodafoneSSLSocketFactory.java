/*
 * Wraps the platform's default TLS socket factory so that every socket it hands out has TLSv1.1
 * and TLSv1.2 enabled on top of whatever the platform already enables. Each createSocket overload
 * delegates to the wrapped factory and passes the result through enableTLS; cipher-suite queries
 * go straight to the wrapped factory. The factory holds no state besides the wrapped one, so it
 * can be shared.
 */
package com.jalralin.mobile.vodafoneinstaller;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's TLS sockets, with TLSv1.1 and TLSv1.2 enabled beside the platform's own choice:
 * old devices leave them off.
 */
public class VodafoneSSLSocketFactory extends SSLSocketFactory {

    /**
     * Appended after the platform's own protocols; a protocol the platform does not support makes
     * SSLSocket.setEnabledProtocols throw IllegalArgumentException.
     */
    private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    /**
     * Made once in the constructor and used by every createSocket overload.
     */
    private final SSLSocketFactory factory;

    /**
     * Initialising the context with three nulls makes JSSE use its default key managers, trust
     * managers and random source, so certificate checking is the platform's usual one.
     */
    public VodafoneSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        factory = context.getSocketFactory();
    }

    /**
     * Cipher suites are not changed; only the protocol list is widened.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket, as used for tunnels through proxies.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(factory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * A socket that is not an SSLSocket comes back untouched.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // The LinkedHashSet keeps the platform's order and drops duplicates: enabled [TLSv1,
            // TLSv1.2] becomes [TLSv1, TLSv1.2, TLSv1.1].
            Set<String> protocols = new LinkedHashSet<>(Arrays.asList(ssl.getEnabledProtocols()));
            protocols.addAll(Arrays.asList(PROTOCOLS));
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}
