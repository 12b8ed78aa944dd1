// Plain stand-in for an internal class of the Kotlin runtime (obfuscated in the shipped app), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the failure value of a result (app/analytics/events/AppEventsHelper.kt).
package app.mine;

public final class v_2 {
    private v_2() {
    }

    public static Object G(Throwable exception) {
        return null;
    }
}
