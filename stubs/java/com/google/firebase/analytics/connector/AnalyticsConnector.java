/*
 * Plain stand-in for an internal class of Firebase Analytics (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.firebase.analytics.connector;


public interface AnalyticsConnector {
}
