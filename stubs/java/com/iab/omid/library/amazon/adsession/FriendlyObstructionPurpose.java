/*
 * Plain stand-in for an internal class of the IAB Open Measurement SDK bundled with Amazon APS (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.iab.omid.library.amazon.adsession;

public class FriendlyObstructionPurpose {
}
