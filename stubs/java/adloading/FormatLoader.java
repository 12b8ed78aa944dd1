/*
 * Plain stand-in for an internal class of the BidMachine SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package adloading;

import io.bidmachine.AdsFormat;

public class FormatLoader {
    public static class Request {
    }

    public static class Task {
        public static void execute(Task task, Request request, AdsFormat format) {
        }
    }
}
