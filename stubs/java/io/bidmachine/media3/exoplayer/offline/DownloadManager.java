/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer.offline;
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher;


public class DownloadManager {
    public static void b(DownloadManager target, RequirementsWatcher requirementsWatcher, int notMetRequirements) {
    }
}
