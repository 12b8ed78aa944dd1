/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package com.inmobi.media;

import android.os.Handler;

public class h2_2 {
    public static class b_2 {
        public static void a(f2_2 task, b_2 runner, Handler handler) {
        }
    }
}
