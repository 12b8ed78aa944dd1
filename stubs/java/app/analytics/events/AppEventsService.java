// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the app events service as app/analytics/events/AppEventsHelper.kt and PurchaseEventFilter.kt name it
// (its event types, whether the service is there, and resolving it).
package app.analytics.events;

import android.content.Context;

public final class AppEventsService {
    public enum AppEventType {
        MOBILE_INSTALL_EVENT("MOBILE_APP_INSTALL"),
        CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

        public final String value;

        AppEventType(String value) {
            this.value = value;
        }
    }

    public static Boolean isServiceAvailable = null;

    private AppEventsService() {
    }

    public static Object resolveService(Context context) {
        return null;
    }
}
