/*
 * Apache HttpClient socket factory whose sockets come from a lazily created TLS SSLContext that
 * uses the platform's default key managers, trust managers and random source. connectSocket binds
 * when asked, connects with the connection timeout from HttpParams, applies the read timeout, and
 * checks the host name with the inherited verifier before returning the socket.
 * createSocket(Socket, ...) layers TLS over an existing connection. All instances compare equal
 * and share one hash code.
 */
package com.unionpay.healthplugin.io;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Custom SSL Socket Factory
 */
public class LenientSSLSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;

    public LenientSSLSocketFactory() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The superclass is built with a null KeyStore; the overridden socket methods do not use
        // its context and go through getSslContext instead.
        super((KeyStore) null);
    }

    /**
     * create TLS context backed by the system trust store
     * 
     * @return TLS context
     * @throws IOException if the context cannot be created
     */
    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext customContext = SSLContext.getInstance("TLS");
            // Null arguments make SSLContext.init fall back to the default key managers, trust
            // managers and SecureRandom.
            customContext.init(null, null, null);
            return customContext;
        } catch (Exception e) {
            // Any provider failure is rethrown as an IOException carrying only the message, so
            // callers see one checked exception type.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * get SSL context, created on first use
     * 
     * @return TLS context
     * @throws IOException if the context cannot be created
     */
    private SSLContext getSslContext() throws IOException {
        // Built on the first socket request and reused for every later socket from this factory.
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    /**
     * @return new unconnected socket
     * @throws IOException if the socket cannot be created
     */
    @Override
    public Socket createSocket() throws IOException {
        return this.getSslContext().getSocketFactory().createSocket();
    }

    /**
     * 覆盖连接方法逻辑
     */
    @Override
    public Socket connectSocket(Socket socket, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {
        // 取出相关参数
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket supplied by the caller must be an SSLSocket, or the cast throws
        // ClassCastException.
        SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());
        // 设置绑定
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0)
                localPort = 0; // indicates "any"
            // Example: a null localAddress with localPort 8000 binds the wildcard address on port
            // 8000, and a given address with port -1 binds an ephemeral port 0.
            InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress,
                    localPort);
            sslSocket.bind(localSocketAddress);
        }

        // 开始连接
        sslSocket.connect(remoteAddress, connTimeout);

        // 设置超时过期时间
        sslSocket.setSoTimeout(soTimeout);

        // 校验证书中的主机名
        getHostnameVerifier().verify(host, sslSocket);
        // Reached only if the verifier did not throw, so the returned socket is connected and its
        // host name has matched.
        return sslSocket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return this.getSslContext().getSocketFactory()
                .createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean isSecure(Socket socket) {
        // Reports every socket as secure, whatever socket is passed in.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact runtime class, so a subclass instance is not equal to this one;
        // hashCode agrees by using the class's own hash.
        return ((o != null) && o.getClass().equals(
                LenientSSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return LenientSSLSocketFactory.class.hashCode();
    }

}
