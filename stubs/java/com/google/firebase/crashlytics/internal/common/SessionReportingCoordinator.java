/*
 * Plain stand-in for an internal class of the Firebase Crashlytics SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    public static boolean a(SessionReportingCoordinator coordinator, Task task) {
        return false;
    }
}
