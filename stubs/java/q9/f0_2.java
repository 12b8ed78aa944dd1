/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package q9;

public class f0_2 {
}
