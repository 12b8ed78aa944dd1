package c3

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Socket factory and trust manager for the shared OkHttpClient: the platform's default trust
 * store, so certificates are checked as usual.
 */
class SslParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager) {

    companion object {
        @JvmStatic
        fun getSslParams(): SslParams {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val context = SSLContext.getInstance("TLS")
            context.init(null, arrayOf(trustManager), null)
            return SslParams(context.socketFactory, trustManager)
        }
    }
}
