// Stand-in for Firebase Analytics (app/firebase/FirebaseManager.kt, app/paint/EventTracker.kt). The
// real one needs google-services options and Play services; this one keeps every logged event in
// memory, in order, so that a test can read them (getLoggedEvents(), clearLoggedEvents()). While
// collection is disabled, events are dropped, as the real one does not send them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params != null ? " " + params : "");
        }
    }

    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(name, params != null ? new Bundle(params) : null));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /** The events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    public static void clearLoggedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
