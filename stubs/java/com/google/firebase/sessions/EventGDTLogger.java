/*
 * Plain stand-in for an internal class of the Firebase Sessions SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.firebase.sessions;

public class EventGDTLogger {
    public static byte[] a(EventGDTLogger logger, SessionEvent event) {
        return null;
    }
}
