/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.appevents;

/** a: the application id of a group of persisted events. */
public class a_2 {
    public String a;
}
