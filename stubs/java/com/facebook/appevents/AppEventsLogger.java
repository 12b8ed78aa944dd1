// Stand-in for Facebook App Events (CBN ui/paint/ProgressFinishedActivity.kt). The real one needs a
// Facebook app id and sends events over the network at start; this one keeps the logged events in
// memory, in order, so that a test can read them.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(eventName, parameters != null ? new Bundle(parameters) : null));
        }
    }

    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
