/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package session;

import java.util.UUID;

public final class Session {
    public int interruptionCount;
    public SourceApplication sourceApplication;
    public Long restoredTime;
    public UUID sessionId;

    public Session(Long sessionStartTime, Long sessionLastEventTime) {
    }
}
