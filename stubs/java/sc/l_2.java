// Plain stand-in for an internal class of the Kotlin runtime (obfuscated in the shipped app), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the exception of a result value, null for a success (app/analytics/events/AppEventsHelper.kt).
package sc;

public final class l_2 {
    private l_2() {
    }

    public static Throwable a(Object result) {
        return null;
    }
}
