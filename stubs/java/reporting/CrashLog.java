// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the crash log that app/crash2/CrashReporter.kt writes.
package reporting;

public final class CrashLog {
    private CrashLog() {
    }

    public static void report(Throwable throwable) {
    }
}
