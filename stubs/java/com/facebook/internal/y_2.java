/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.internal;

import androidx.annotation.NonNull;

public class y_2 {
    public interface a_2<T, K> {
        K apply(@NonNull T value);
    }
}
