/*
 * Plain stand-in for an internal class of Firebase Crashlytics (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class Utils {
    public static void e(Callable callable, Executor executor, TaskCompletionSource source) {
    }

    public static Object c(CountDownLatch latch, Task task) {
        return null;
    }

    public static Object a(TaskCompletionSource source, Task task) {
        return null;
    }
}
