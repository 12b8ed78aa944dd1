/*
 * Plain stand-in for an internal class of Google Data Transport (datatransport-runtime) (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.Map;

public class Uploader {
    public static Object c(Uploader uploader, Map map) {
        return null;
    }

    public static Object d(Uploader uploader, TransportContext context) {
        return null;
    }

    public static Object i(Uploader uploader) {
        return null;
    }

    public static Object b(Uploader uploader, TransportContext context) {
        return null;
    }

    public static Object g(Uploader uploader, Iterable events) {
        return null;
    }
}
