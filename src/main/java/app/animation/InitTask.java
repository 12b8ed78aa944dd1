/*
 * Bundles ten start-up jobs into one Runnable type, with one shared instance per job and taskId
 * choosing the job when run is called. Most jobs call a single static method. The larger ones
 * parse a JSON string into RemoteEvent and set Flags.enabled, log current and subscription
 * purchases, restore a saved session into SessionTracker, or set the AbTestChecker switches.
 * Several jobs first ask CrashReporter.isTracked about a key and skip their guarded work when it
 * answers true. A Throwable from that guarded part is reported to CrashReporter under the same
 * key.
 */
package app.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import abtest.AbTestChecker;

import app.crash2.CrashReporter;
import app.remote.Flags;
import app.remote.RemoteEvent;

import billing.PurchaseLogger;
import billing.PurchaseQuery;

import com.amazon.device.ads.DtbDeviceRegistration;
import com.inmobi.media.ed_2;
import com.inmobi.media.g5_2;
import com.inmobi.media.o3_2;
import com.vungle.ads.AnalyticsClient;

import config.ApiConfig;

import integrity.IntegrityCheck;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import session.Session;
import session.SessionTracker;
import session.SourceApplication;

public final class InitTask implements Runnable {
    /**
     * Each instance holds only its id, so one instance can be run any number of times.
     */
    public static final InitTask SLEEP = new InitTask(0);
    public static final InitTask DEVICE_REGISTRATION = new InitTask(1);
    public static final InitTask APP_SETTINGS = new InitTask(2);
    public static final InitTask SUBSCRIPTIONS = new InitTask(3);
    public static final InitTask SESSION_INFO = new InitTask(4);
    public static final InitTask FEATURE_INTEGRITY = new InitTask(5);
    public static final InitTask CONSENT = new InitTask(6);
    public static final InitTask ANALYTICS_FLAGS = new InitTask(7);
    public static final InitTask FLUSH = new InitTask(8);
    public static final InitTask DEFAULT_TASK = new InitTask(9);

    /**
     * Chooses the job in run; 9 and any id outside 0 to 8 run the default job.
     */
    public final int taskId;

    public InitTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                try {
                    // Job 0 only blocks the calling thread for one second.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the thread's interrupt flag when it throws; the
                    // InterruptedException then leaves run unwrapped, even though run declares no
                    // checked exceptions.
                    throw InitTask.<RuntimeException>sneakyThrow(e);
                }
                break;
            case 1:
                DtbDeviceRegistration.a();
                return;
            case 2: {
                Flags.Companion flags = Flags.Companion;
                // The whole job is skipped when Flags.class is tracked; otherwise any Throwable
                // below is reported under Flags.class and ends the job.
                if (!CrashReporter.isTracked(Flags.class)) {
                    try {
                        Context context = ApiConfig.getApplicationContext();
                        // If this yields an object whose e field is true, the empty branch runs
                        // and Flags.enabled is left alone; a null result or a false e takes the
                        // path below.
                        com.facebook.internal.a_2 appSettings = com.facebook.internal.a_2.f.b(context);
                        if (appSettings != null && appSettings.e) {
                        } else {
                            Flags.Companion flags2 = Flags.Companion;
                            // Checked again with the Companion object as key, so this inner step
                            // can be skipped or fail on its own while Flags.enabled is still set
                            // afterwards.
                            if (!CrashReporter.isTracked(flags2)) {
                                try {
                                    com.facebook.internal.p_2 settingsManager = com.facebook.internal.p_2.a;
                                    com.facebook.internal.o_2 settings = com.facebook.internal.p_2.f(ApiConfig.getApplicationId(), false);
                                    if (settings != null) {
                                        String string = settings.k;
                                        if (string != null) {
                                            // The instance set is cleared before parsing, so a
                                            // string that is not valid JSON leaves it empty, with
                                            // the JSONException swallowed, rather than still
                                            // holding earlier entries; a null settings object or
                                            // null k keeps the old set.
                                            RemoteEvent.Companion companion = RemoteEvent.Companion;
                                            ((CopyOnWriteArraySet) RemoteEvent.getInstances()).clear();
                                            try {
                                                JSONObject obj = new JSONObject(string);
                                                companion.parseFromJson(obj);
                                            } catch (JSONException ignored) {
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    CrashReporter.reportCrash(e, flags2);
                                }
                            }
                            // Reached on every pass through this branch, including when the inner
                            // step was skipped or its Throwable was reported.
                            Flags.enabled = true;
                        }
                    } catch (Throwable e) {
                        CrashReporter.reportCrash(e, Flags.class);
                        return;
                    }
                }
                break;
            }
            case 3: {
                // Current purchases are logged with flag false first; these calls sit outside any
                // try, so their exceptions leave run.
                ApiConfig apiConfig = ApiConfig.INSTANCE;
                Context context = ApiConfig.getApplicationContext();
                List<String> productIds = PurchaseQuery.getPurchases(context, PurchaseLogger.billingClient);
                PurchaseLogger purchaseLogger = PurchaseLogger.INSTANCE;
                PurchaseLogger.logPurchases(context, productIds, false);
                // Reset so that a skipped or failed subscription query logs null with flag true,
                // not the list just logged.
                productIds = null;
                Object billingClient = PurchaseLogger.billingClient;
                PurchaseQuery purchaseQuery = PurchaseQuery.INSTANCE;
                if (!CrashReporter.isTracked(PurchaseQuery.class)) {
                    try {
                        // Queries the "subs" history and converts it with toPurchaseList into the
                        // list logged next.
                        productIds = purchaseQuery.toPurchaseList(purchaseQuery.queryPurchaseHistory(context, billingClient, "subs"));
                    } catch (Throwable e) {
                        CrashReporter.reportCrash(e, PurchaseQuery.class);
                    }
                }
                PurchaseLogger.logPurchases(context, productIds, true);
                break;
            }
            case 4:
                // Job 4 restores a session only when none is held; an existing currentSession is
                // never replaced.
                if (SessionTracker.currentSession == null) {
                    ApiConfig apiConfig = ApiConfig.INSTANCE;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApiConfig.getApplicationContext());
                    long start = sharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L);
                    long stop = sharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L);
                    String sessionId = sharedPreferences.getString("com.facebook.appevents.SessionInfo.sessionId", null);
                    Session sessionInfo = null;
                    // All three values must be stored: a start or end time of 0, or a missing id,
                    // leaves sessionInfo null.
                    if (start != 0L && stop != 0L && sessionId != null) {
                        sessionInfo = new Session(start, stop);
                        sessionInfo.interruptionCount = sharedPreferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApiConfig.getApplicationContext());
                        SourceApplication sourceApplicationInfo = null;
                        // Source data is attached only when the package key exists;
                        // openedByApplink falls back to false.
                        if (sharedPreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            String callingApplicationPackageName = sharedPreferences.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null);
                            boolean openedByApplink = sharedPreferences.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                            sourceApplicationInfo = new SourceApplication(callingApplicationPackageName, openedByApplink);
                        }
                        sessionInfo.sourceApplication = sourceApplicationInfo;
                        // restoredTime is the current wall-clock time in milliseconds, not a
                        // stored value.
                        sessionInfo.restoredTime = System.currentTimeMillis();
                        // An id not in UUID form makes fromString throw IllegalArgumentException,
                        // which leaves run before currentSession is assigned.
                        UUID sessionIDUUID = UUID.fromString(sessionId);
                        sessionInfo.sessionId = sessionIDUUID;
                    }
                    SessionTracker.currentSession = sessionInfo;
                }
                break;
            case 5: {
                IntegrityCheck integrityCheck = IntegrityCheck.INSTANCE;
                // Job 5 does its work only when neither IntegrityCheck.class nor
                // AbTestChecker.class is tracked.
                if (!CrashReporter.isTracked(IntegrityCheck.class)) {
                    try {
                        if (!CrashReporter.isTracked(AbTestChecker.class)) {
                            try {
                                // enabled is set before the lookup, so if the lookup throws,
                                // enabled stays true, sampleEnabled keeps its old value and the
                                // error is reported under AbTestChecker.class.
                                AbTestChecker.enabled = true;
                                com.facebook.internal.n_2 featureManager = com.facebook.internal.n_2.a;
                                ApiConfig apiConfig = ApiConfig.INSTANCE;
                                // sampleEnabled takes the boolean result of this call on the key
                                // string, the application id and false.
                                AbTestChecker.sampleEnabled = com.facebook.internal.n_2.b("FBSDKFeatureIntegritySample", ApiConfig.getApplicationId(), false);
                                return;
                            } catch (Throwable e) {
                                CrashReporter.reportCrash(e, AbTestChecker.class);
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        CrashReporter.reportCrash(e, IntegrityCheck.class);
                    }
                }
                break;
            }
            case 6:
                // Jobs 6 to 8 and the default each call one static method with no arguments.
                ed_2.g();
                break;
            case 7:
                g5_2.c();
                break;
            case 8:
                o3_2.A();
                break;
            default:
                AnalyticsClient.a();
        }

    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed; the
        // cast is erased at runtime, so the original exception object is thrown unchanged and the
        // method never returns normally.
        throw (T) thrown;
    }
}
