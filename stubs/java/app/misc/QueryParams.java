// Plain stand-in for an internal class of the Kotlin runtime (obfuscated in the shipped app), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: a value completed with an exception (app/analytics/events/AppEventsHelper.kt).
package app.misc;

public final class QueryParams {
    public final Throwable cause;

    public QueryParams(Throwable cause) {
        this.cause = cause;
    }
}
