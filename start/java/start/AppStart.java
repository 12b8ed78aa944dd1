package start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPendingIntent;

import stubs.api.ApiServer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as a phone's launcher would do it: the Application the manifest names
 * is created, the MAIN/LAUNCHER activity is launched (with -Duri=... as a deep link), each activity that is
 * started is followed, and each screen is written to target/screens (view tree and PNG).
 * Steps (-Dsteps="a;b;c"): tap:ID, item:ID:N, point:ID:X:Y (pixels inside the view), type:ID:TEXT, back,
 * wait:MS, screen[:LABEL]; and the phone's own: home (the home button), alarms (each scheduled alarm goes off at its
 * time, a repeating one once more an interval later; the phone's wall clock is moved on to it, see phoneClockTo),
 * push:KEY=VALUE,... (a Firebase data message), notification:N (a tap on the n-th notification shown), net:off
 * (the network goes away, e.g. after a picture was downloaded).
 * The API replacement is started first and the base URL setting points at it (-Dapi=off points it at a port where
 * nothing answers); -Dnet=off: the phone has no network (the API replacement still runs).
 * The phone has one other app that takes a shared picture and one email app; what the app hands them is logged.
 * At the end target/screens/notifications.txt lists the notifications shown, and the log names each file the app
 * saved to the phone's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app is created below, once its API replacement answers
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File out = new File("target/screens");
    private int screenCount;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        for (File f : out.listFiles()) f.delete();
        // the phone's pictures: those saved in this start only
        if (new File("target/pictures").exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File("target/pictures").toPath())) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        // the cloud backup's bucket outlives an install, as a server's would
        System.setProperty("firebase.storage.dir", new File("target/cloud-storage").getAbsolutePath());
        // the app's server cannot be had: its replacement answers on this machine (-Dapi=off: none answers)
        ApiServer server = null;
        if ("off".equals(System.getProperty("api"))) {
            System.setProperty("api.base.url", "http://127.0.0.1:9");
        } else {
            server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"));
            System.setProperty("api.base.url", server.url());
            log("API replacement at " + server.url());
        }
        Application app = RuntimeEnvironment.getApplication();
        if ("off".equals(System.getProperty("net"))) noNetwork();
        otherApps(app);
        MediaStoreStandIn pictures = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // a phone creates the manifest's content providers with the app (Robolectric does not)
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            } catch (ClassNotFoundException e) {
                log("provider " + provider.name + " is not in the build");
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("uri", "");
        if (!uri.isEmpty()) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        launch(launch);
        settle(500);
        screen("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                run(step);
            }
        }
        screen("end");
        // what the app told its analytics (the Firebase stand-in keeps it): ads shown, painter events, ...
        try (PrintWriter w = new PrintWriter(new File(out, "analytics.txt"))) {
            for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getLoggedEvents()) w.println(e);
        }
        try (PrintWriter w = new PrintWriter(new File(out, "notifications.txt"), "UTF-8")) {
            for (int i = 0; i < shown.size(); i++) w.println(i + ": " + describe(shown.get(i)));
        }
        for (String[] file : pictures.saved) log("saved to the phone's pictures: " + file[0] + " (" + file[1] + ")");
        if (server != null) server.stop();
    }

    private void run(String step) throws Exception {
        String[] a = step.split(":", 3);
        log("step " + step);
        switch (a[0]) {
            case "tap": tapCenter(find(a[1])); break;
            case "item": tapCenter(item(find(a[1]), Integer.parseInt(a[2]))); break;
            case "point": {
                String[] xy = a[2].split(":");
                tap(find(a[1]), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                break;
            }
            case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            case "back": back(); break;
            case "home": home(); break;
            case "alarms": alarms(); break;
            case "push": push(step.substring("push:".length())); break;
            case "notification": tapNotification(Integer.parseInt(a[1])); break;
            case "net":
                if (!"off".equals(a[1])) throw new IllegalArgumentException("unknown step " + step);
                noNetwork();
                break;
            case "wait": settle(Long.parseLong(a[1])); return;
            case "screen": screen(a.length > 1 ? a[1] : "step"); return;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        settle(300);
    }

    // ---- the host's part: activities and services that the app starts ----

    /** Who started an activity for a result, and with which request code. */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();

    private void launch(Intent intent) {
        launch(intent, null, -1);
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            log("tried to start " + component.getClassName() + ": that activity is not in the build");
            return;
        }
        ActivityController<? extends Activity> previous = background ? null : top();
        background = false;
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        if (requestCode >= 0) callers.put(controller.get(), new Object[] {caller, requestCode, intent});
        if (previous != null) previous.stop();
        log("activity " + cls.getName());
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs the main looper while real time passes (coroutines and Rx work on real threads), following the app. */
    private void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> starter = top();
            ShadowActivity.IntentForResult forResult =
                    starter == null ? null : shadowOf(starter.get()).getNextStartedActivityForResult();
            int requestCode = forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1;
            if (next.getComponent() == null) {
                log("started without a component (to another app): " + next + handsOn(next));
                // the user comes back from the other app
                if (requestCode >= 0) shadowOf(starter.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
                continue;
            }
            launch(next, starter == null ? null : starter.get(), requestCode);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            boolean known = false;
            for (StatusBarNotification s : shown) {
                known |= s.getId() == n.getId() && s.getPostTime() == n.getPostTime();
            }
            if (!known) {
                shown.add(n);
                log("notification shown: " + describe(n));
            }
        }
        // from the top down, as a phone finishes them: one that finishes on the result of the one above is
        // closed in the same pass, and the screen below it resumes at once
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = c == top();
            c.pause().stop().destroy();
            stack.remove(c);
            log("finished " + c.get().getClass().getName());
            ActivityController<? extends Activity> below = top();
            if (wasTop && below != null) below.restart().resume();
            Object[] caller = callers.remove(c.get());
            if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[2],
                        shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            log("service " + cls.getName());
        } catch (ClassNotFoundException e) {
            log("tried to start service " + intent.getComponent().getClassName() + ": not in the build");
        }
    }

    // ---- the phone's part: home button, alarms, push messages, notifications, other apps, pictures ----

    /** The app is in the background (the home button was pressed) until an activity is started again. */
    private boolean background;
    /** Each notification the app has shown, in order. */
    private final List<StatusBarNotification> shown = new ArrayList<>();

    private void home() {
        ActivityController<? extends Activity> top = top();
        if (top != null && !background) top.pause().stop();
        background = true;
        // the process lifecycle reaches ON_STOP a moment after the last activity stops
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The phone has no network; the API replacement still runs, as a server that the app is not reaching would. */
    private static void noNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        log("the phone has no network");
    }

    /**
     * Each alarm goes off at its time, a repeating one once more an interval later (a daily one the next day), in
     * the order of their times: the phone's wall clock is moved on to each time first (see phoneClockTo).
     */
    private void alarms() throws Exception {
        AlarmManager manager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(shadowOf(manager).getScheduledAlarms());
        if (alarms.isEmpty()) log("no alarm is scheduled");
        List<Object[]> goingsOff = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            goingsOff.add(new Object[] {wallClock ? alarm.triggerAtTime : 0L, alarm});
            if (alarm.interval > 0 && wallClock) goingsOff.add(new Object[] {alarm.triggerAtTime + alarm.interval, alarm});
        }
        goingsOff.sort(java.util.Comparator.comparingLong(g -> (Long) g[0]));
        for (Object[] g : goingsOff) {
            ShadowAlarmManager.ScheduledAlarm alarm = (ShadowAlarmManager.ScheduledAlarm) g[1];
            phoneClockTo((Long) g[0]);
            log("alarm set for " + new Date(alarm.triggerAtTime)
                    + (alarm.interval > 0 ? " every " + alarm.interval / 60000 + " min" : "")
                    + " goes off, the phone's clock at " + new Date(System.currentTimeMillis()));
            if (alarm.interval == 0) manager.cancel(alarm.operation);
            if (alarm.operation != null) send(alarm.operation);
            else alarm.onAlarmListener.onAlarm();
            settle(300);
        }
    }

    /** Seconds that the phone's wall clock is ahead of the host's. */
    private long clockOffset;

    /**
     * Moves the phone's wall clock (what System.currentTimeMillis and Calendar read) on to the time, never back:
     * start/run starts this JVM with libfaketime, which adds the offset written to $FAKETIME_TIMESTAMP_FILE.
     */
    private void phoneClockTo(long time) throws Exception {
        long now = System.currentTimeMillis();
        if (time <= now) return;
        String file = System.getenv("FAKETIME_TIMESTAMP_FILE");
        String preload = System.getenv("LD_PRELOAD");
        if (file == null || preload == null || !preload.contains("faketime")) {
            log("the phone's clock cannot be moved on to " + new Date(time) + " (start/run does it with libfaketime)");
            return;
        }
        clockOffset += (time - now + 999) / 1000;
        Files.write(new File(file).toPath(), ("+" + clockOffset + "\n").getBytes());
        // libfaketime reads the file again once a second (FAKETIME_CACHE_DURATION)
        for (int i = 0; i < 50 && System.currentTimeMillis() < time; i++) Thread.sleep(100);
        if (System.currentTimeMillis() < time) throw new IllegalStateException("the phone's clock did not move on");
    }

    /** Firebase Messaging hands a data message to the service the manifest declares for it, on a worker thread. */
    private void push(String data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        for (String pair : data.split(",")) {
            String[] kv = pair.split("=", 2);
            bundle.putString(kv[0].trim(), kv.length > 1 ? kv[1] : "");
        }
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            log("no messaging service is declared");
            return;
        }
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class), intent)
                .create().get();
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(bundle)), "Firebase-Messaging");
        worker.start();
        worker.join();
        service.onDestroy();
        log("push message " + bundle + " handed to " + service.getClass().getName());
    }

    private void tapNotification(int n) {
        if (n >= shown.size()) throw new IllegalArgumentException("no notification " + n + " was shown");
        StatusBarNotification s = shown.get(n);
        log("tap on notification " + describe(s));
        if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(s.getTag(), s.getId());
        }
        send(s.getNotification().contentIntent);
    }

    /** Sends a PendingIntent and follows the activity, service or receiver it names. */
    private void send(PendingIntent pending) {
        ShadowPendingIntent p = shadowOf(pending);
        Intent intent = p.getSavedIntent();
        Application app = RuntimeEnvironment.getApplication();
        if (p.isActivity()) {
            launch(intent);
        } else if (p.isService() || p.isForegroundService()) {
            startService(intent);
        } else if (intent.getComponent() != null) {
            try {
                BroadcastReceiver receiver = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance();
                receiver.onReceive(app, intent);
                log("receiver " + receiver.getClass().getName());
            } catch (ReflectiveOperationException e) {
                log("tried to send to receiver " + intent.getComponent().getClassName() + ": " + e);
            }
        } else {
            app.sendBroadcast(intent);
        }
    }

    private static String describe(StatusBarNotification s) {
        Notification n = s.getNotification();
        PendingIntent tap = n.contentIntent;
        Intent opens = tap == null ? null : shadowOf(tap).getSavedIntent();
        return "id " + s.getId() + ", title \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "\", text \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", tap opens "
                + (opens == null ? "nothing" : (opens.getComponent() != null ? opens.getComponent().getClassName() : opens)
                        + (opens.getExtras() == null ? "" : " with " + opens.getExtras()));
    }

    /** What an intent to another app hands on: the stream of a share, the address and subject of an email. */
    private static String handsOn(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) return "; chooser for " + inner.getAction() + handsOn(inner);
        StringBuilder b = new StringBuilder();
        if (intent.getType() != null) b.append(" type ").append(intent.getType());
        if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            b.append(" stream ").append((Object) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        if (intent.getData() != null) b.append(" to ").append(intent.getData());
        if (intent.getStringArrayExtra(Intent.EXTRA_EMAIL) != null) {
            b.append(" address ").append(Arrays.toString(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        }
        if (intent.getStringExtra(Intent.EXTRA_SUBJECT) != null) {
            b.append(" subject \"").append(intent.getStringExtra(Intent.EXTRA_SUBJECT)).append('"');
        }
        return b.toString();
    }

    /** The phone's other apps: one takes a shared picture (or GIF), one sends email. */
    private static void otherApps(Application app) throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName share = new ComponentName("com.example.photos", "com.example.photos.ShareActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(share);
        packages.addIntentFilterForActivity(share, send);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(mail);
        packages.addIntentFilterForActivity(mail, sendTo);
    }

    /** The phone's media store, as far as a save to the pictures uses it: each row a file under target/pictures. */
    public static class MediaStoreStandIn extends ContentProvider {
        final List<String[]> saved = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(new File("target/pictures", String.valueOf(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))),
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            saved.add(new String[] {file.getPath(), values.getAsString(MediaStore.MediaColumns.MIME_TYPE)});
            Uri row = ContentUris.withAppendedId(uri, saved.size());
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {new File(saved.get((int) ContentUris.parseId(uri) - 1)[0]).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- a finger ----

    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no view with id " + idName + " on screen");
    }

    private View item(View list, int n) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            settle(200);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("item " + n + " not shown");
            return holder.itemView;
        }
        if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.setSelection(n);
            settle(200);
            return lv.getChildAt(n - lv.getFirstVisiblePosition());
        }
        return ((ViewGroup) list).getChildAt(n);
    }

    private void tapCenter(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private void tap(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void back() {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- the screen ----

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.getVisibility() == View.VISIBLE && v.getWidth() > 0) list.add(v);
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void screen(String label) throws IOException {
        ActivityController<? extends Activity> top = top();
        String name = String.format(Locale.ROOT, "%02d-%s-%s", ++screenCount,
                top == null ? "none" : top.get().getClass().getSimpleName(), label);
        List<View> roots = roots();
        try (PrintWriter w = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            w.println("activity: " + (top == null ? "none" : top.get().getClass().getName()));
            for (View root : roots) dump(w, root, 0);
        }
        if (!roots.isEmpty()) {
            View first = roots.get(0);
            Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                if (root != first) canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate(at[0] == 0 && root != first ? (first.getWidth() - root.getWidth()) / 2f : at[0],
                        at[1] == 0 && root != first ? (first.getHeight() - root.getHeight()) / 2f : at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream f = new FileOutputStream(new File(out, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
        log("screen " + name);
    }

    private void dump(PrintWriter w, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < depth; i++) b.append("  ");
        b.append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                b.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        }
        b.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        w.println(b);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(w, g.getChildAt(i), depth + 1);
        }
    }

    private static void log(String s) {
        System.out.println("[start] " + s);
    }
}
