/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package session;

public final class SessionTracker {
    public static Session currentSession;

    private SessionTracker() {
    }
}
