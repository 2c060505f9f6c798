/*
 * Wraps another SSLSocketFactory so every socket it creates allows only TLSv1.2 and a fixed list
 * of AES cipher suites, chosen by SDK level. Each createSocket overload asks the delegate for the
 * socket and then runs initSslSocket on it. That step narrows the suites to those the socket
 * supports and sets the protocol. The unconnected overloads go through initSslSocketOrClose, which
 * closes the socket if setup throws.
 */
package com.samsung.knox.securefolder.keyguard;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {

    /**
     * Supplies every socket. This class only changes settings on sockets the delegate has already
     * created.
     */
    private final SSLSocketFactory delegate;

    public CustomSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return setupPreferredDefaultCipherSuites(delegate);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return setupPreferredSupportedCipherSuites(delegate);
    }

    @Override
    public Socket createSocket(final String s, final int i) throws IOException, UnknownHostException {
        return initSslSocketOrClose(delegate.createSocket(s, i));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int i) throws IOException {
        return initSslSocketOrClose(delegate.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(final Socket socket, final String s, final int i, final boolean b) throws IOException {
        // Layers TLS over an existing socket. The cast assumes the delegate returns an SSLSocket.
        final Socket socket2 = delegate.createSocket(socket, s, i, b);
        initSslSocket((SSLSocket) socket2);
        return socket2;
    }

    @Override
    public Socket createSocket(final String s, final int i, final InetAddress inetAddress, final int j) throws IOException, UnknownHostException {
        return initSslSocketOrClose(delegate.createSocket(s, i, inetAddress, j));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int i, final InetAddress inetAddress2, final int j) throws IOException {
        return initSslSocketOrClose(delegate.createSocket(inetAddress, i, inetAddress2, j));
    }

    /**
     * Used when SDK_INT is 20 through 22. It holds 28 suites: the 16 in sCiphersH23 plus 12
     * DHE_DSS, ECDH_ECDSA and ECDH_RSA suites.
     */
    static String[] sCiphersU22 = new String[]{
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_256_GCM_SHA384",
            "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDH_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384"
    };

    /**
     * Used at every other SDK level, including below 20. It holds 16 ECDHE, RSA and DHE_RSA suites
     * with AES-CBC or AES-GCM.
     */
    static String[] sCiphersH23 = new String[]{
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
           "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384"
    };

    /**
     * The delegate argument is ignored, and the choice depends only on SDK_INT. It returns the
     * static array itself, not a copy. For example, SDK 22 gives sCiphersU22 and SDK 23 gives
     * sCiphersH23.
     */
    private static String[] setupPreferredDefaultCipherSuites(final SSLSocketFactory delegate) {
        if (Build.VERSION.SDK_INT >= 20 && Build.VERSION.SDK_INT <= 22) {
            return sCiphersU22;
        } else {
            return sCiphersH23;
        }
    }

    /**
     * Makes the same choice as the default list, so both getters report the same array.
     */
    private static String[] setupPreferredSupportedCipherSuites(final SSLSocketFactory delegate) {
        if (Build.VERSION.SDK_INT >= 20 && Build.VERSION.SDK_INT <= 22) {
            return sCiphersU22;
        } else {
            return sCiphersH23;
        }
    }

    /**
     * Sets up a socket the delegate has just opened. If that throws, the socket is closed before
     * the exception is rethrown.
     */
    private Socket initSslSocketOrClose(final Socket socket) throws IOException {
        try {
            initSslSocket((SSLSocket) socket);
        } catch (RuntimeException e) {
            // The caller never receives this socket, so it is closed here. A ClassCastException
            // from a non-SSLSocket is a RuntimeException too, so that case also closes the socket.
            socket.close();
            throw e;
        }
        return socket;
    }

    /**
     * Enables the SDK-chosen suites that this socket supports and limits the protocol to TLS 1.2.
     * It is protected, so subclasses can override the setup.
     */
    protected SSLSocket initSslSocket(final SSLSocket sslSocket) {
        // Suites unknown to the socket's provider are left out, as JSSE throws
        // IllegalArgumentException for them.
        sslSocket.setEnabledCipherSuites(keepSupported(setupPreferredDefaultCipherSuites(delegate),
                sslSocket.getSupportedCipherSuites()));
        // This replaces the socket's protocol list, so a peer that accepts only other TLS versions
        // cannot complete a handshake.
        sslSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
        return sslSocket;
    }

    /**
     * Filters wanted by membership in supported and keeps wanted's order. For example, wanted
     * {A,B,C} with supported {C,A} gives {A,C}. No overlap gives an empty array.
     */
    private static String[] keepSupported(final String[] wanted, final String[] supported) {
        final List<String> supportedList = Arrays.asList(supported);
        final List<String> result = new ArrayList<>();
        for (String suite : wanted) {
            if (supportedList.contains(suite)) {
                result.add(suite);
            }
        }
        return result.toArray(new String[0]);
    }

}
