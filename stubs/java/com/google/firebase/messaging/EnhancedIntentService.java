/*
 * Plain stand-in for an internal class of Firebase Messaging (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import com.google.android.gms.tasks.TaskCompletionSource;

public class EnhancedIntentService {
    public static void b(EnhancedIntentService service, Intent intent, TaskCompletionSource source) {
    }
}
