/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package f6;

/** An ANR report: (message, stack trace); d() saves it. */
public class b_2 {
    public b_2(String message, String stackTrace) {
    }

    public void d() {
    }
}
