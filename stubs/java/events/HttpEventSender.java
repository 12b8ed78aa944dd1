/*
 * Plain stand-in for an internal class of an SDK's HTTP event sender (obfuscated in the shipped SDK), named by
 * a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package events;

import java.io.InputStream;
import java.io.OutputStream;
import javax.net.ssl.HttpsURLConnection;

public class HttpEventSender {
    public static HttpEventSender instance;

    public boolean prepareConnection(HttpsURLConnection connection, String contentType) {
        return false;
    }

    public void release(InputStream input, OutputStream output, HttpsURLConnection connection) {
    }
}
