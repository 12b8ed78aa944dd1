/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package abtest;

public final class AbTestChecker {
    public static boolean enabled;
    public static boolean sampleEnabled;

    private AbTestChecker() {
    }
}
