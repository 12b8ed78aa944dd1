// Plain stand-in for an internal class of the Kotlin runtime (obfuscated in the shipped app), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: a completed value with its cancellation callback (app/analytics/events/AppEventsHelper.kt).
package app.misc;

public final class CompletedValue {
    public final Object result;
    public final Object callback;

    public CompletedValue(Object result, Object callback) {
        this.result = result;
        this.callback = callback;
    }
}
