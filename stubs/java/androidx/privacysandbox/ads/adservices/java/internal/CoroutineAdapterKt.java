/*
 * Plain stand-in for an internal class of the AndroidX Privacy Sandbox ads library (ads-adservices-java) (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlinx.coroutines.Deferred;

public final class CoroutineAdapterKt {
    private CoroutineAdapterKt() {
    }

    public static Object a(Deferred deferred, Object tag, CallbackToFutureAdapter.Completer completer) {
        return null;
    }
}
