/*
 * Plain stand-in for an internal class of Google Data Transport (datatransport-runtime) (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;


public interface ClientHealthMetricsStore {
    Object loadClientMetrics();
}
