/*
 * Configures TLS on platform SSL sockets from API 29 on, enabling session tickets and ALPN, and
 * reads back the negotiated protocol. The companion reports support and creates an adapter only
 * where that API level is met on Android.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return ConscryptSocketAdapter.matchesSocket(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // The parameters are changed on a copy and only take effect once assigned back to the
            // socket.
            val sslParameters = sslSocket.sslParameters
            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
            AlpnApi.setApplicationProtocols(sslParameters, names)
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {

            // Wrapped as IOException so callers handling connection failures see it.
            throw IOException("Android internal error", e)
        }
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            val protocol = sslSocket.applicationProtocol

            // A null or empty protocol both mean none was negotiated.
            if (protocol == null || protocol == "") {
                null
            } else protocol
        } catch (_: UnsupportedOperationException) {
            null
        }
    }

    override fun isSupported(): Boolean {
        return AndroidSocketAdapterFactory.isSupported
    }

    companion object AndroidSocketAdapterFactory {


        val isSupported: Boolean
            get() = Platform.isAndroid && Build.VERSION.SDK_INT >= 29

        fun createIfSupported(): SocketAdapter? {
            return if (!isSupported) {
                null
            } else AndroidSocketAdapter()
        }


    }
}
