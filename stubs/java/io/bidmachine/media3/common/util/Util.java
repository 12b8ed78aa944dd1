/*
 * Plain stand-in for an internal class of the BidMachine SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.common.util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class Util {
    public static void a(ListenableFuture future, SettableFuture output, AsyncFunction function) {
    }
}
