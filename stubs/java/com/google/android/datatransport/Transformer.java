/*
 * Plain stand-in for an internal class of the Google Data Transport SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
