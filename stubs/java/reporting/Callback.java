// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the crash report that app/crash2/CrashReporter.kt sends.
package reporting;

public final class Callback {
    public enum Type {
        CrashShield
    }

    public Callback(Throwable throwable, Type type) {
    }

    public void send() {
    }
}
