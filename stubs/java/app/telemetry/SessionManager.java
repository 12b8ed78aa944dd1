/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package app.telemetry;

// The decompiled SDK class of this name (src/main/java/app/telemetry/SessionManager.kt) is out of
// the build; this stand-in holds only what the merged class calls.
public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public void checkSession(String appId) {
    }
}
