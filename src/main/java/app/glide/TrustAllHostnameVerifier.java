/*
 * One shared HostnameVerifier, INSTANCE, answers each check the way the platform's default
 * verifier does.
 */
package app.glide;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier
{
	
	public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();
	
	// Checks the host name with the platform's default verifier.
	@Override
	public final boolean verify(final String s, final SSLSession sslSession) {
		// The default is read on each call, so changing it later changes this result.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}
}
