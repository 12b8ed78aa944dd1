/*
 * Plain stand-in for an internal class of Firebase Crashlytics (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.firebase.crashlytics;
import com.google.firebase.inject.Provider;


public class AnalyticsDeferredProxy {
    public static void a(AnalyticsDeferredProxy target, Provider provider) {
    }
}
