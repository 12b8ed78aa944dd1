/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package f6;

/** d(thread): whether the thread runs SDK code. */
public class e_2 {
    public static boolean d(Thread thread) {
        return false;
    }
}
