/*
 * Apache SSLSocketFactory subclass whose sockets come from a TLS context trusting only through
 * PlatformTrustManager; ApiRequestTask registers it for https on port 443. The base class still
 * supplies the host name verifier, which is applied when TLS is layered over an already connected
 * socket.
 */
package pelvirex.services.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose sockets all come from its own TLS context rather than from the
 * truststore given to the base class.
 */
public final class PlatformTrustSocketFactory extends SSLSocketFactory
{
    private SSLContext m_sslCtx;

    public PlatformTrustSocketFactory(KeyStore truststore) throws KeyManagementException,
    		KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // The base constructor requires a truststore, so one is passed even though socket creation
        // below never consults it.
        super(truststore);

        m_sslCtx = SSLContext.getInstance("TLS");
	
        // The only trust manager is PlatformTrustManager. Null key managers and null random source
        // leave those to the provider defaults.
        m_sslCtx.init(null, new TrustManager[]
        			{ new PlatformTrustManager(this) }, null);    		
    }

    @Override
    public final Socket createSocket() throws IOException
    {
        // Returns an unconnected TLS socket; connecting it and the handshake are left to the
        // caller.
        return m_sslCtx.getSocketFactory().createSocket();
    }


    /**
     * Layers TLS over an existing socket and checks its certificate against host with the base
     * class's host name verifier; with autoClose set, closing the TLS socket also closes sock.
     */
    @Override
    public final Socket createSocket(Socket sock, String host, int port, boolean autoClose) throws IOException
    {
        SSLSocket sslSock = (SSLSocket) m_sslCtx.getSocketFactory().createSocket(sock, host, port, autoClose);
        // verify throws an IOException subtype when the name does not match, so a mismatched
        // socket is never returned.
        getHostnameVerifier().verify(host, sslSock);
        return sslSock;
    }
}
