/*
 * Adapts one pair of captured objects to many single-method callback interfaces: item clicks,
 * RxJava Function and Consumer, a synchronization critical section, listener-set events, a
 * track-info factory and a privacy flow callback. Whoever creates an instance picks first, second
 * and kind to suit the one interface it will hand the instance to. That API later calls the
 * matching method, which casts the two objects and forwards them, with the call's own arguments,
 * to app screens, dialogs or library static methods. Kind numbers are reused across methods, so
 * the same value means different things in accept, onItemClick and invoke.
 */
package androidx.room.rxjava3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.callbacks.RecommendImageAdapter;

import app.paint.EventTracker;

import androidx.activity.e_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.CollectionBean;
import color.by.number.coloring.pictures.bean.ExploreBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.explore.CollectionActivity;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import color.by.number.coloring.pictures.view.PaintView;

import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.exoplayer2.dispatch.o_2;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.dialog2.CollectionPuzzleTipsDialog;
import app.dialog2.MessageDialog;
import app.dialog2.RecommendDialog;
import app.dialog2.SyncPromptDialog;

import app.ui2.ExploreCollectionAdapter;
import app.ui2.ExploreCollectionAdapter2;
import app.ui2.RectangularImageAdapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.Metadata;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.pod.LevelPod;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * One class serves many single-method callbacks. Only accept, d and the one-argument invoke switch
 * on kind. The other overrides ignore it and always cast first and second the same way, so the
 * creating code must pass matching types.
 */
public final class a_2 implements OnItemClickListener, Function, p_2.a_2, com.applovin.impl.privacy.a.c_2.b_2, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Consumer
{
    /**
     * Never validated: an out-of-range value quietly takes each switching method's default branch.
     */
    public final int kind;
    /**
     * Cast only at call time, so a type mismatch shows up when the callback fires, as a
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    
    public a_2(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public void accept(final Object o) {
        switch (this.kind) {
            default: {
                // Every kind other than 0 and 1 shows the emitted SyncPromptDialog, using first as
                // the fragment manager and second as its tag.
                final FragmentManager fragmentManager = (FragmentManager)this.first;
                final String s = (String)this.second;
                final SyncPromptDialog syncPromptDialog = (SyncPromptDialog)o;
                Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
                Intrinsics.checkNotNullParameter(s, "$dialogTag");
                Object result;
                try {
                    // A dialog already added is left alone: the early return skips both the log
                    // event and a second show.
                    if (syncPromptDialog.isAdded()) {
                        return;
                    }
                    // Creates the shared tracker on first use; the later null check still guards
                    // the log call.
                    if (EventTracker.instance == null) {
                        EventTracker.instance = new EventTracker();
                    }
                    final EventTracker instance = EventTracker.instance;
                    if (instance != null) {
                        instance.logEvent("show_sync_dialog", null);
                    }
                    syncPromptDialog.showDialog(fragmentManager, s);
                    result = Unit.INSTANCE;
                }
                catch (final Throwable t) {
                    // Catches every Throwable, errors included, not just exceptions.
                    result = ResultKt.createFailure(t);
                }
                // The Failure holds the captured error, or null on success. The error is only printed,
                // and the caller always returns normally.
                final Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    error.printStackTrace();
                }
                return;
            }
            case 1: {
                final ProgressFinishedActivity2 self = (ProgressFinishedActivity2)this.first;
                final ProgressFinishedActivity2 progressFinishedActivity2 = (ProgressFinishedActivity2)this.second;
                // The emitted Unit carries no data; only the emission's arrival triggers the
                // leave-confirmation dialog.
                final Unit unit = (Unit)o;
                final ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(self, "$self");
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                final MessageDialog.Companion companion = MessageDialog.companion;
                // The confirm action is an androidx.core.app.a_2 of kind 5 bound to the finished
                // activity, wrapped in an e_2 of kind 4 that the dialog receives as its listener.
                final androidx.core.app.a_2 action = new androidx.core.app.a_2(progressFinishedActivity2, 5);
                final String message = self.getString(R.string.finished_leave_message);
                final e_2 listener = new e_2(action, 4);
                final MessageDialog messageDialog = new MessageDialog(self, R.string.finished_leave_confirm, message, listener);
                // The confirm button label is set again after construction, from the same string
                // resource passed to the constructor.
                final String confirmText = self.getString(R.string.finished_leave_confirm);
                messageDialog.confirmButton.setText(confirmText);
                messageDialog.show();
                return;
            }
            case 0: {
                final RecommendImageAdapter recommendImageAdapter = (RecommendImageAdapter)this.first;
                final ImageBean imageBean = (ImageBean)this.second;
                // The emitted Unit is ignored; the captured image is what gets passed to the
                // recommendation dialog.
                final Unit unit2 = (Unit)o;
                Intrinsics.checkNotNullParameter(recommendImageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(imageBean, "$item");
                // A pending refresh is consumed once: the flag is cleared and the hint view is
                // hidden.
                if (recommendImageAdapter.pendingRefresh) {
                    recommendImageAdapter.pendingRefresh = false;
                    final View hintView = recommendImageAdapter.hintView;
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                }
                final Activity activity = recommendImageAdapter.activity;
                // Only a finishing activity skips the dialog. A null activity passes this check,
                // and Intrinsics.checkNotNull then throws.
                if (!(activity != null && true == activity.isFinishing())) {
                    final ProgressFinishedActivity2 dialogActivity = recommendImageAdapter.activity;
                    Intrinsics.checkNotNull(dialogActivity);
                    new RecommendDialog(imageBean, dialogActivity).show();
                }
                return;
            }
        }
    }
    
    @Override
    public Object apply(final Object o) {
        // The emitted value, also a FragmentManager, is unused; the lookup uses the captured
        // manager in first.
        final FragmentManager fragmentManager = (FragmentManager)this.first;
        final String s = (String)this.second;
        final FragmentManager fragmentManager2 = (FragmentManager)o;
        Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
        Intrinsics.checkNotNullParameter(s, "$themeUrl");
        final Fragment fragmentByTag = fragmentManager.findFragmentByTag("CollectionPuzzleTips2Dialog");
        // Returns the fragment already registered under this tag, so no second tips dialog is
        // created while one is registered. A new instance is built from the theme URL only when
        // the tag is free. If another fragment type holds the tag, the cast throws.
        return fragmentByTag != null ? (CollectionPuzzleTipsDialog)fragmentByTag : CollectionPuzzleTipsDialog.newInstance(s);
    }
    
    @Override
    public void onItemClick(final BaseQuickAdapter baseListAdapter, final View view, final int n) {
        // Kinds 2 and 1 have their own branches; every other kind, including 0, takes the gallery
        // image branch.
        switch (this.kind) {
            case 2: {
                final ExploreCollectionAdapter2 exploreCollectionAdapter2 = (ExploreCollectionAdapter2)this.first;
                final CollectionActivity collectionActivity = (CollectionActivity)this.second;
                Intrinsics.checkNotNullParameter(exploreCollectionAdapter2, "$this_apply");
                Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
                Intrinsics.checkNotNullParameter(baseListAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // n is the clicked adapter position, used directly as an index into that adapter's
                // data list.
                final CollectionBean collectionBean = (CollectionBean)exploreCollectionAdapter2.getData().get(n);
                final ExploreCollectionDetailActivity.Launcher launcher = ExploreCollectionDetailActivity.launcher;
                final Context context = exploreCollectionAdapter2.getContext();
                // The mode is read from collectionActivity.getAdapter() at click time, not when
                // the listener was built.
                final int mode = collectionActivity.getAdapter().mode;
                final ExploreBean data = collectionActivity.data;
                // data is late-initialized: a click before it is set throws
                // UninitializedPropertyAccessException instead of launching the detail screen.
                if (data != null) {
                    launcher.start(context, collectionBean, mode, data.getId());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("data");
                // Unreachable, since the preceding call always throws; it only ends the branch for
                // Java's flow analysis.
                throw null;
            }
            case 1: {
                final ExploreCollectionAdapter exploreCollectionAdapter = (ExploreCollectionAdapter)this.first;
                final LevelPod levelPod = (LevelPod)this.second;
                Intrinsics.checkNotNullParameter(exploreCollectionAdapter, "$this_apply");
                Intrinsics.checkNotNullParameter(levelPod, "this$0");
                Intrinsics.checkNotNullParameter(baseListAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                final CollectionBean collectionBean = (CollectionBean)exploreCollectionAdapter.getData().get(n);
                // Lazily creates the shared tracker, then logs the clicked cover and id before
                // opening the level detail screen.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                final EventTracker instance = EventTracker.instance;
                if (instance != null) {
                    instance.logExploreCoverClick(collectionBean.getCover(), collectionBean.getId(), 1002);
                }
                // The level screen is opened from the adapter's context, with the collection id
                // and the fixed source string level.
                LevelDetailActivity.launcher.start(exploreCollectionAdapter.getContext(), collectionBean.getId(), "level");
                return;
            }
            default: {
                final RectangularImageAdapter rectangularImageAdapter = (RectangularImageAdapter)this.first;
                final GalleryDetailActivity galleryDetailActivity = (GalleryDetailActivity)this.second;
                final GalleryDetailActivity.Companion companion = GalleryDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(rectangularImageAdapter, "$this_apply");
                Intrinsics.checkNotNullParameter(galleryDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(baseListAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "view");
                final ImageBean imageBean = (ImageBean)rectangularImageAdapter.getData().get(n);
                // The bean from the data list is tagged with module and row id in place, before
                // the paint view is looked up, so the tags stay set even when no view is found.
                imageBean.setModule("discovery");
                final String rowId = galleryDetailActivity.rowId;
                // rowId is late-initialized. An unset value throws before the bean's row id
                // changes, though its module has already been set.
                if (rowId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rowId");
                    throw null;
                }
                imageBean.setRowId(rowId);
                final PaintView paintView = (PaintView)view.findViewById(R.id.paintView);
                // Without a paintView child in the clicked item, the click does nothing further.
                if (paintView != null) {
                    PaintView.openImage(paintView, galleryDetailActivity, imageBean, false, null, 12);
                }
                return;
            }
        }
    }
    
    @Override
    public List create(final int n, final TrackGroup trackGroup, final int[] array) {
        // Ignores kind: first must be the track selector parameters and second an int array,
        // forwarded with the factory's arguments. The returned list is the static method's result.
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters)this.first, (int[])this.second, n, trackGroup, array);
    }
    
    @Override
    public Object execute() {
        // Ignores kind and returns Uploader.b's result for the captured uploader and transport
        // context.
        return Uploader.b((Uploader)this.first, (TransportContext)this.second);
    }
    
    @Override
    public void invoke(final Object o) {
        // Kinds 14, 12 and 5 through 9 have their own branches. Every other kind, including 0
        // through 4 used by the other methods, takes the DecoderCounters default, so second must
        // then be DecoderCounters.
        switch (this.kind) {
            case 14: {
                // The listener being notified arrives as the argument, while the event time and
                // payload come from the captured pair.
                DefaultAnalyticsCollector.q((AnalyticsListener.EventTime)this.first, (Metadata)this.second, (AnalyticsListener)o);
                return;
            }
            case 12: {
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime)this.first, (Tracks)this.second, (AnalyticsListener)o);
                return;
            }
            case 9: {
                // Kinds 5 through 9 forward to static methods of com.applovin.exoplayer2.a.a_2,
                // passing first, second cast per kind, and the notified object o.
                com.applovin.exoplayer2.a.a_2.h0((com.applovin.exoplayer2.a.b_2.a_2)this.first, (m_2)this.second, (com.applovin.exoplayer2.a.b_2)o);
                return;
            }
            case 8: {
                com.applovin.exoplayer2.a.a_2.w((com.applovin.exoplayer2.a.b_2.a_2)this.first, (o_2)this.second, (com.applovin.exoplayer2.a.b_2)o);
                return;
            }
            case 7: {
                com.applovin.exoplayer2.a.a_2.k((com.applovin.exoplayer2.a.b_2.a_2)this.first, (am)this.second, (com.applovin.exoplayer2.a.b_2)o);
                return;
            }
            case 6: {
                com.applovin.exoplayer2.a.a_2.S((com.applovin.exoplayer2.a.b_2.a_2)this.first, (com.applovin.exoplayer2.c.e_2)this.second, (com.applovin.exoplayer2.a.b_2)o);
                return;
            }
            case 5: {
                com.applovin.exoplayer2.a.a_2.F((com.applovin.exoplayer2.a.b_2.a_2)this.first, (String)this.second, (com.applovin.exoplayer2.a.b_2)o);
                return;
            }
            default: {
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime)this.first, (DecoderCounters)this.second, (AnalyticsListener)o);
                return;
            }
        }
    }
    
    @Override
    public void invoke(final Object o, final FlagSet set) {
        // Ignores kind and forwards the collector, player, listener and flag set unchanged.
        DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector)this.first, (Player)this.second, (AnalyticsListener)o, set);
    }
    
    @Override
    public void onFlowCompleted(final com.applovin.impl.privacy.a.c_2.a_2 flowResult) {
        // Ignores kind; second is cast back to this same callback interface and forwarded with the
        // flow result.
        com.applovin.impl.privacy.a.c_2.e((com.applovin.impl.privacy.a.c_2)this.first, (com.applovin.impl.privacy.a.c_2.b_2)this.second, flowResult);
    }
}
