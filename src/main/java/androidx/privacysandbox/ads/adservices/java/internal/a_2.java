/*
 * Bundles many small callbacks into one class: each instance is built with a kind code and two
 * captured objects, and each interface method casts target and payload to the types it needs, then
 * acts on them or passes them on. Only onItemChildClick and invoke switch on kind; the other
 * methods assume the captured objects already fit their casts. The paths cover storing a
 * downloaded file on a loader slave, choosing a palette colour in the painting screen, a session
 * check gated on two settings, opening screens from collection and explore list taps, and passing
 * player events to listeners. A mismatched non-null capture makes the cast throw
 * ClassCastException only when the callback fires, not at construction.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import color.by.number.coloring.pictures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import color.by.number.coloring.pictures.bean.CollectionPuzzleBean;
import color.by.number.coloring.pictures.bean.ExploreBean;
import color.by.number.coloring.pictures.bean.GalleryBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.explore.CollectionActivity;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity;
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity;
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity;
import color.by.number.coloring.pictures.ui.main.MainActivity;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import coloring.SelectColorCoroutine;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.safedk.android.utils.Logger;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import app.crash2.CrashReporter;

import data.DataLoader;

import databinding.ActivityPaintBinding;

import app.dialog2.RewardDialogShowConsumer;
import app.dialog2.CollectionPuzzleTipsDialog;

import event.CategorySelectedEvent;
import event.ColorRange;
import event.SwitchTabEvent;
import event.ThemeUrlEvent;

import org.greenrobot.eventbus.EventBus;

import app.ui2.ExploreMultiAdapter2;
import app.ui2.ThemeDetailAdapter;

import app.melvenix.ExploreFragment;

import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.PlaybackParameters;
import io.bidmachine.media3.common.text.CueGroup;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import loader.Source;
import loader.SourceLoader;

import app.pod.DispatchListener;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.HyBid;

import app.callbacks.PaintColorAdapter;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import sdk.ApiConfig;
import sdk.SdkSettings;

import app.telemetry.SessionManager;
import telemetry.SessionTrigger;

import kotlinx.coroutines.CoroutineStart;
import app.core.KvStore;

/**
 * Shared implementation of several callbacks; {@code kind} selects which captured lambda an instance stands for,
 * {@code target} and {@code payload} hold its captured values.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, OnItemClickListener, OnItemChildClickListener, p_2.a_2, SessionTrigger.Listener, DataLoader.Listener, SynchronizationGuard.CriticalSection, ListenerSet.Event, DeviceInfo.Listener {
    /**
     * Read only by onItemChildClick, where 1 selects the collection-puzzle branch and any other
     * value the explore branch, and by invoke, which handles 4, 5 and 9 to 13 and sends every
     * other value to its default case.
     */
    public final int kind;
    /**
     * First captured value, cast separately by each method, for example the loader slave in
     * onFileDownloaded or the painting activity in onItemClick.
     */
    public final Object target;
    /**
     * Second captured value, paired with target by the same method, for example the Source stored
     * next to the downloaded file.
     */
    public final Object payload;
    // The per-thread date format of the unlock-date toast (the utility library keeps it private).
    static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<>();

    /**
     * Both fields are set before onReady runs, so the callback can read the new source and file. A
     * null file fails the Intrinsics check before anything is stored.
     */
    @Override // data.DataLoader.Listener
    public final void onFileDownloaded(File file) {
        SourceLoader.Slave slave = (SourceLoader.Slave) this.target;
        Source source = (Source) this.payload;
        Intrinsics.checkNotNullParameter(slave, "$slave");
        Intrinsics.checkNotNullParameter(file, "file");
        slave.source = source;
        slave.file = file;
        // Copies the field to a local so the null check and the run call use the same reference.
        Runnable onReady = slave.onReady;
        if (onReady != null) {
            onReady.run();
        }
    }

    /**
     * Handles a palette tap: marks the tapped colour as selected, refreshes the canvas, starts the
     * selection coroutine and, unless paint-all is running, makes that colour current on the
     * captured paint view.
     */
    @Override // OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseListAdapter, View view, int i) {
        PaintActivity this$0 = (PaintActivity) this.target;
        ColoringSurefaceView newPaintView = (ColoringSurefaceView) this.payload;
        PaintActivity.Launcher launcher = PaintActivity.launcher;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(newPaintView, "$newPaintView");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
        BaseQuickAdapter colorAdapter = this$0.colorAdapter;
        List items;
        ColorInfo item;
        // When the adapter or its data is null, item becomes null; setSelected is still called
        // with null, but the steps that need a colour are skipped.
        if (colorAdapter != null && (items = colorAdapter.getData()) != null) {
            item = (ColorInfo) items.get(i);
        } else {
            item = null;
        }
        PaintColorAdapter paintColorAdapter = this$0.colorAdapter;
        if (paintColorAdapter != null) {
            paintColorAdapter.setSelected(item, true);
        }
        if (item != null) {
            // The range runs from the colour number to the next one; colour 5 gives ColorRange(5,
            // 6).
            ColorRange colorRange = new ColorRange(item.number, item.number + 1);
            ArrayList<RegionInfo> arrayList = new ArrayList<>();
            ActivityPaintBinding rootView = this$0.rootView;
            // rootView is set later than construction; if it is still unset, the Intrinsics helper
            // throws, so the throw null after it is never reached.
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
            rootView.view.refresh();
            // Runs on the default dispatcher inside the activity's lifecycle scope, so the
            // coroutine is cancelled when that lifecycle is destroyed. It gets the activity, an
            // empty list and the range.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new SelectColorCoroutine(this$0, arrayList, colorRange, null));
            // setCurrentColor takes a zero-based value, so colour number 1 becomes 0. It is
            // skipped while paintAllRunning is true.
            if (!this$0.paintAllRunning) {
                newPaintView.setCurrentColor(item.number - 1);
            }
        }
    }

    /**
     * Calls checkSession for the captured app id only when the settings object is non-null with h
     * set and setupEnabled is true. Each stage is skipped while CrashReporter flags its class, and
     * any Throwable goes to handleThrowable instead of the caller.
     */
    @Override // telemetry.SessionTrigger.Listener
    public final void onTriggered() {
        com.facebook.internal.o_2 appSettings = (com.facebook.internal.o_2) this.target;
        String appId = (String) this.payload;
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!CrashReporter.isCrashing(SessionManager.class)) {
            try {
                Intrinsics.checkNotNullParameter(appId, "$appId");
                boolean setupEnabled = false;
                // A null settings object gives 0 here, so no session check follows.
                int eventsEnabled = appSettings != null && appSettings.h ? 1 : 0;
                ApiConfig apiConfig = ApiConfig.INSTANCE;
                SdkSettings sdkSettings = SdkSettings.INSTANCE;
                // If SdkSettings is flagged or its setup throws, setupEnabled stays false and the
                // check is skipped.
                if (!CrashReporter.isCrashing(SdkSettings.class)) {
                    try {
                        sdkSettings.initializeIfNeeded();
                        setupEnabled = SdkSettings.setupEnabled.getValue();
                    } catch (Throwable e) {
                        CrashReporter.handleThrowable(e, SdkSettings.class);
                    }
                }
                if (eventsEnabled != 0 && setupEnabled) {
                    SessionManager.INSTANCE.checkSession(appId);
                }
            } catch (Throwable e) {
                CrashReporter.handleThrowable(e, SessionManager.class);
            }
        }
    }

    @Override // OnItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter baseListAdapter, View view, int i) {
        switch (this.kind) {
            case 1: {
                ThemeDetailAdapter themeDetailAdapter = (ThemeDetailAdapter) this.target;
                CollectionPuzzleDetailActivity this$0 = (CollectionPuzzleDetailActivity) this.payload;
                CollectionPuzzleDetailActivity.Companion companion = CollectionPuzzleDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(themeDetailAdapter, "$this_apply");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(baseListAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "view");
                // The tapped item is taken from the captured adapter at position i.
                ImageBean imageBean = themeDetailAdapter.getData().get(i);
                // A loadable item either opens the result screen when finished, or, when
                // unfinished, shows a dialog or returns to the main screen, depending on whether
                // the puzzle is in progress.
                if (imageBean.getLoadable()) {
                    if (imageBean.checkFinished()) {
                        CollectionPuzzleBean collectionPuzzleBean = this$0.collectionPuzzleBean;
                        if (collectionPuzzleBean == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("collectionPuzzleBean");
                            throw null;
                        }
                        // The puzzle's id and icon are copied onto the bean before it is put in
                        // the Intent, so the result screen gets both.
                        imageBean.setCollectionEventId(collectionPuzzleBean.getId());
                        CollectionPuzzleBean collectionPuzzleBean2 = this$0.collectionPuzzleBean;
                        if (collectionPuzzleBean2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("collectionPuzzleBean");
                            throw null;
                        }
                        imageBean.setCollectionEventIcon(collectionPuzzleBean2.getIcon());
                        // A failure to start the result screen is printed and swallowed, so the
                        // tap does nothing more.
                        try {
                            Intent intent = new Intent(this$0, ProgressFinishedActivity2.class);
                            intent.putExtra("imageBean", imageBean);
                            intent.putExtra("isFromPaintPage", false);
                            safeStartActivity(this$0, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CollectionPuzzleBean collectionPuzzleBean = this$0.collectionPuzzleBean;
                        if (collectionPuzzleBean == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("collectionPuzzleBean");
                            throw null;
                        }
                        // For an in-progress puzzle, the map step runs on the computation
                        // scheduler and the consumer on the main thread, so the dialog is shown
                        // from the UI thread. The icon must be non-null or the Intrinsics check
                        // throws.
                        if (collectionPuzzleBean.getInProgress()) {
                            CollectionPuzzleTipsDialog.Companion dialogCompanion = CollectionPuzzleTipsDialog.Companion;
                            FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                            CollectionPuzzleBean collectionPuzzleBean2 = this$0.collectionPuzzleBean;
                            if (collectionPuzzleBean2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("collectionPuzzleBean");
                                throw null;
                            }
                            String icon = collectionPuzzleBean2.getIcon();
                            Intrinsics.checkNotNullParameter(icon, "themeUrl");
                            Observable.just(supportFragmentManager).map(new DispatchListener(supportFragmentManager, icon, 3))
                                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RewardDialogShowConsumer(supportFragmentManager, 0));
                        } else {
                            // For a puzzle that is not in progress, opens MainActivity, posts a
                            // switch to tab 0 and a category selection, and then closes this
                            // screen with finish.
                            safeStartActivity(this$0, new Intent(this$0, MainActivity.class));
                            EventBus.getDefault().post(new SwitchTabEvent(0));
                            EventBus.getDefault().post(new CategorySelectedEvent());
                            // The theme URL is posted only while the guide flag is false or
                            // missing; the default of false counts a missing key as not yet shown.
                            if (!KvStore.Companion.getInstance().getBooleanOrDefault("first_open_collection_puzzle_guide_dialog", false)) {
                                EventBus.getDefault().post(new ThemeUrlEvent(themeDetailAdapter.themeUrl));
                            }
                            this$0.finish();
                        }
                    }
                } else {
                    // A locked item gets a centred toast with its unlock date instead of opening.
                    // lastSec is taken as seconds from now, and null counts as 0, which gives
                    // today's date; 86400 adds 86,400,000 ms, giving tomorrow's date.
                    Long lastSec = imageBean.getLastSec();
                    long longValue = (lastSec != null ? lastSec.longValue() : 0L) * 1000;
                    long unlockTimeMillis = System.currentTimeMillis() + longValue;
                    Object[] formatArgs = new Object[1];
                    // SimpleDateFormat is not thread-safe, so each thread keeps its own. The first
                    // use on a thread creates one with the default locale, and later uses reapply
                    // the same pattern.
                    ThreadLocal<SimpleDateFormat> formatHolder = DATE_FORMAT;
                    SimpleDateFormat format = formatHolder.get();
                    if (format == null) {
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        formatHolder.set(format);
                    } else {
                        format.applyPattern("yyyy-MM-dd");
                    }
                    formatArgs[0] = format.format(new Date(unlockTimeMillis));
                    // The one-element copy is passed as the varargs of getString to fill the
                    // resource's format placeholder.
                    String string = this$0.getResources().getString(R.string.unlock_time_format, Arrays.copyOf(formatArgs, 1));
                    Intrinsics.checkNotNullExpressionValue(string, "resources.getString(stringResId, *formatArgs)");
                    Toast toast = Toast.makeText(this$0, string, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return;
            }
            default: {
                // The style is read from the captured adapter, while the item that gets opened
                // comes from the fragment's adapter at the same position.
                BaseQuickAdapter multiAdapter = (ExploreMultiAdapter2) this.target;
                ExploreFragment this$0 = (ExploreFragment) this.payload;
                int initialIndex = ExploreFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(multiAdapter, "$this_apply");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(baseListAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                int style = ((ExploreBean) multiAdapter.getData().get(i)).getStyle();
                // Style 0 opens the daily list by item id, 2 opens gallery detail, 1 and 4 open
                // the collection page, and any other style does nothing.
                if (style != 0) {
                    if (style != 1) {
                        if (style == 2) {
                            ExploreBean item = (ExploreBean) this$0.getAdapter().getData().get(i);
                            GalleryDetailActivity.Companion companion = GalleryDetailActivity.Companion;
                            Context context = multiAdapter.getContext();
                            GalleryBean gallery = item.getGallery();
                            // A style-2 item without a gallery makes this check throw before
                            // anything starts.
                            Intrinsics.checkNotNull(gallery);
                            companion.start(context, gallery, item.getId());
                            return;
                        }
                        if (style != 4) {
                            return;
                        }
                    }
                    // styles 1 and 4 open the collection page
                    ExploreBean item = (ExploreBean) this$0.getAdapter().getData().get(i);
                    Context context = multiAdapter.getContext();
                    Intent intent = new Intent(context, CollectionActivity.class);
                    intent.putExtra("data", item);
                    safeStartActivity(context, intent);
                } else {
                    Context context = multiAdapter.getContext();
                    Intent intent = new Intent(context, DailyImageListActivity.class);
                    intent.putExtra("dailyId", ((ExploreBean) this$0.getAdapter().getData().get(i)).getId());
                    safeStartActivity(context, intent);
                }
                return;
            }
        }
    }

    /**
     * Argument order is target, payload, kind, which differs from the field order.
     */
    public a_2(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Logs a fixed message on every call, even when the intent is null; a null intent then returns
     * without starting anything. A null context with a non-null intent throws
     * NullPointerException.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Passes the captured Deferred, the payload and the completer to CoroutineAdapterKt.a, and
     * returns whatever that call returns as the Resolver's tag value.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.target, this.payload, completer);
    }

    /**
     * Runs inside the guard's critical section, passing the captured Uploader and the payload,
     * which must be an Iterable, to Uploader.g and returning its result.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return Uploader.g((Uploader) this.target, (Iterable) this.payload);
    }

    /**
     * obj is the listener that ListenerSet is notifying; kind picks the static helper that
     * receives the captured event data and that listener. Kinds 4 and 5 expect the other player's
     * listener type, while 9 to 13 and the default case expect AnalyticsListener.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 4:
                com.applovin.exoplayer2.a.a_2.g0((com.applovin.exoplayer2.a.b_2.a_2) this.target, (ak) this.payload, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.p((com.applovin.exoplayer2.a.b_2.a_2) this.target, (Exception) this.payload, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.i((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.payload, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.o0((AnalyticsListener.EventTime) this.target, (CueGroup) this.payload, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.c((AnalyticsListener.EventTime) this.target, (MediaLoadData) this.payload, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) this.target, (Exception) this.payload, (AnalyticsListener) obj);
                return;
            case 13:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, (MediaMetadata) this.payload, (AnalyticsListener) obj);
                return;
            // Every kind not listed, including 1 and 0, lands here and casts payload to
            // PlaybackException.
            default:
                DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) this.target, (PlaybackException) this.payload, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Once device info has loaded, passes the captured string and initialisation listener to
     * HyBid.a.
     */
    @Override // net.pubnative.lite.sdk.DeviceInfo.Listener
    public final void onInfoLoaded() {
        HyBid.a((String) this.target, (HyBid.InitialisationListener) this.payload);
    }
}
