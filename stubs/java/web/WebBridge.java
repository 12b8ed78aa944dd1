/*
 * Plain stand-in for an internal class of an ad SDK's web-view bridge (obfuscated in the shipped SDK), named by
 * a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package web;

import android.webkit.ValueCallback;

public class WebBridge {
    public static void dispatch(WebBridge bridge, String script, ValueCallback callback) {
    }
}
