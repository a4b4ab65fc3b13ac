/*
 * Verifies a server certificate chain for a hostname through Android's X509TrustManagerExtensions
 * and returns the chain that check yields. Equality and hashing follow the identity of the wrapped
 * trust manager.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import app.certificates.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class AndroidCertChainCleaner(
    private val trustManager: X509TrustManager,
    private val x509TrustManagerExtensions: X509TrustManagerExtensions
) :
    CertificateChainCleaner() {
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        @Suppress("UNCHECKED_CAST")
        val chainArray = (chain as List<X509Certificate>).toTypedArray()
        return try {
            // Uses RSA as the auth type and hands back the verified chain from the platform.
            x509TrustManagerExtensions.checkServerTrusted(chainArray, "RSA", hostname)
        } catch (e: CertificateException) {
            // Trust failures surface as SSLPeerUnverifiedException, keeping the original exception
            // as cause.
            val sslPeerUnverifiedException = SSLPeerUnverifiedException(e.message)
            sslPeerUnverifiedException.initCause(e)
            throw sslPeerUnverifiedException
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is AndroidCertChainCleaner && other.trustManager === trustManager
    }

    /**
     * identityHashCode matches the reference-equality check in equals.
     */
    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }


    companion object AndroidCertChainCleanerFactory {

        fun buildIfSupported(trustManager: X509TrustManager): AndroidCertChainCleaner? {
            return try {
                // The constructor throws IllegalArgumentException for unsupported trust manager
                // types, which yields null here.
                val x509TrustManagerExtensions = X509TrustManagerExtensions(trustManager)
                AndroidCertChainCleaner(trustManager, x509TrustManagerExtensions)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

    }
}
