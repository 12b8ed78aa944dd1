/*
 * Plain stand-in for an internal class of the BidMachine SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine;
import io.bidmachine.utils.BMError;


public class b_2 {
    public static class d_2 {
        public static void a(BMError error, AdProcessCallback callback) {
        }

        public static void b(BMError error, AdProcessCallback callback) {
        }
    }
}
