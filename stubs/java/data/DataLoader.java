/*
 * Plain stand-in for an internal class of the media file loader of an ad SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package data;

import java.io.File;

public class DataLoader {
    public interface Listener {
        void onFileDownloaded(File file);
    }
}
