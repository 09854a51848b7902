/*
 * X509 trust manager for PlatformTrustSocketFactory's TLS context: each instance looks up the
 * first X509 manager of the platform's default TrustManagerFactory while its fields are
 * initialised, before the constructor body runs, and hands every server chain to it. A failed
 * lookup leaves the field null, and the server check turns that into a rejection.
 */
package pelvirex.services.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server chains are judged by the platform manager found at construction.
 */
final class PlatformTrustManager implements X509TrustManager
{
	private PlatformTrustSocketFactory owner = null;

	// Server certificates are verified by the platform's default trust manager.
	private X509TrustManager platformManager = findPlatformManager();
	
    PlatformTrustManager(PlatformTrustSocketFactory s)
    {
        this.owner = s;
    }

    /**
     * Returns the first X509 manager from the platform default factory, or null when none is found
     * or setup fails.
     */
    private static X509TrustManager findPlatformManager()
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // Managers are scanned in the order the factory returns them; the first X509 one wins
            // and any later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException x)
        {
            // Setup errors are only printed; control then falls through to the null return below.
            x.printStackTrace();
        }
        return null;
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType) 
    {
    	
    }    
	
    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
    {
        // Without a platform manager every server chain is rejected, so a setup failure never lets
        // a connection through.
        if (null == platformManager)
        {
            throw new CertificateException("No trust manager available");
        }
        // A CertificateException from the platform manager propagates unchanged, so the TLS
        // handshake fails with the platform's own reason.
        platformManager.checkServerTrusted(cert, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
