/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package ia;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;

import java.util.Map;

public class ExtractorsFactoryCompat {
    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return null;
    }
}
