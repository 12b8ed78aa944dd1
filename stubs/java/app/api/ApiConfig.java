// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the SDK settings as app/analytics/events/AppEventsHelper.kt and PurchaseEventFilter.kt read them.
package app.api;

import android.content.Context;

public final class ApiConfig {
    public static String domain = null;
    public static String webDomain = null;

    private ApiConfig() {
    }

    public static String getGraphDomain() {
        return null;
    }

    public static Context getContext() {
        return null;
    }

    public static boolean isRestricted(Context context) {
        return false;
    }
}
