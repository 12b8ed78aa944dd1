/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package com.inmobi.ads.controllers;

public class a_2 {
    public static void a(a_2 controller, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure) {
    }
}
