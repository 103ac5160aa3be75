/*
 * Every socket-making call goes to the wrapped factory, and the socket it returns passes through
 * enableTls before being returned. Cipher suite queries pass straight through. A socket that is
 * not an SSLSocket comes back untouched.
 */
package com.tuya.tyutils.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so that every socket it makes has TLS 1.1 and 1.2 enabled, which old
 * Android versions support but leave off.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    /**
     * Does all the real socket work; this class only adjusts the enabled protocols afterwards.
     */
    private final SSLSocketFactory delegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered form wraps an already connected plain socket and gets the same protocol list
        // as the other forms.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private static Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>(Arrays.asList(PROTOCOLS));
            // TLS 1.3 stays on only if the delegate had already enabled it. For example, {TLSv1,
            // TLSv1.1, TLSv1.2, TLSv1.3} becomes {TLSv1.1, TLSv1.2, TLSv1.3}, and any other
            // protocol that was enabled before, such as TLSv1, is dropped.
            if (Arrays.asList(sslSocket.getEnabledProtocols()).contains("TLSv1.3")) {
                protocols.add("TLSv1.3");
            }
            // This replaces the whole enabled list. Under the SSLSocket contract, a protocol the
            // socket does not support makes this call throw IllegalArgumentException.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}
