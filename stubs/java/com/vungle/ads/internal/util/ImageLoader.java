/*
 * Plain stand-in for an internal class of the Vungle (Liftoff) SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.vungle.ads.internal.util;

import kotlin.jvm.functions.Function1;

public class ImageLoader {
    public static void a(String url, ImageLoader loader, Function1 callback) {
    }
}
