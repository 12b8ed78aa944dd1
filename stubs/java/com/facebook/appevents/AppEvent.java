// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: one queued app event as analytics/DeprecatedEventFilter.kt and app/analytics/events/AppEventsHelper.kt
// read it (a: its JSON, b: the implicit flag, d: its name, a(): its checksum holds).
package com.facebook.appevents;

import org.json.JSONObject;

public class AppEvent {
    public JSONObject a;
    public boolean b;
    public String d;

    public boolean a() {
        return false;
    }
}
