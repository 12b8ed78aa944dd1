/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.internal;

import android.content.Context;

public final class a_2 {
    public static final a_2 f = new a_2();
    public boolean e;

    private a_2() {
    }

    public a_2 b(Context context) {
        return null;
    }
}
