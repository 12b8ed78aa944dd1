/*
 * Routes many unrelated callback interfaces through one small class: each instance holds a target
 * object and an integer kind, both fixed at construction, and each interface method casts the
 * target to the type it expects and forwards the call. The methods apply, onItemClick, invoke and
 * then switch on kind; the others ignore it and rely on the constructor having been given a
 * matching target. The class's own logic covers four jobs: saving and unzipping a downloaded
 * archive, list item clicks that open screens or select a date, a sign-in result turned into a
 * posted event, and an ad-readiness check that enables an unlock button. A kind paired with the
 * wrong target shows up as a ClassCastException at the first cast in the method that runs.
 */
package androidx.room.rxjava3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.CollectionBean;
import color.by.number.coloring.pictures.bean.DailyDateBean;
import color.by.number.coloring.pictures.bean.EventsBean;
import color.by.number.coloring.pictures.download.DownloadListener;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleListActivity;
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import color.by.number.coloring.pictures.ui.explore.LevelListActivity;

import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.i.k_2;
import com.applovin.exoplayer2.dispatch.m_2;
import com.fenlazo.firebase.authentication.AuthActivity;
import com.fenlazo.firebase.bean.FirebaseUserInfo;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.safedk.android.utils.Logger;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import org.greenrobot.eventbus.EventBus;

import ad.mediation.MaxLoadedPredicate;
import ad.mediation.AdManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.databinding.DailyDateFragmentBinding;
import app.databinding.ImageUnlockDialogBinding;

import ia.ExtractorsFactoryCompat;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSession;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.source.DefaultMediaSourceFactory;
import io.bidmachine.media3.exoplayer.trackselection.ExoTrackSelection;
import io.bidmachine.media3.exoplayer.trackselection.RandomTrackSelection;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelectionUtil;
import io.bidmachine.media3.extractor.BinarySearchSeeker;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.FlacStreamMetadata;
import io.bidmachine.utils.BMError;

import app.paint.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import app.callbacks.EventsAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.ui.common.ColorResolver;

import app.ui2.ExploreCollectionAdapter;
import app.ui2.DailyDateAdapter;

import helper.ToastHelper;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

import okhttp3.ResponseBody;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;

import per.wsj.library.AndRatingBar;

import q9.PlayerStateSnapshot;

import io.reactivex.rxjava3.core.Maybe;

import color.by.number.coloring.pictures.ui.explore.DailyDateFragment;
import app.dialog2.ImageUnlockDialog;

import event.LoginStateEvent;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import unnamed.LogBuilder;
import unnamed.SharedInstance;
import com.blankj.utilcode.util.LogUtils;


/**
 * Shared callback implementation; {@code kind} selects which callback body runs for the captured {@code target}.
 */
public final class d_2 implements Function, OnItemClickListener, OnLoadMoreListener, Predicate, i_2.a_2, m_2.b_2.a_2, com.applovin.impl.privacy.a.c_2.b_2, ActivityResultCallback, AccessibilityViewCommand, Continuation, Transformer, WebViewCompat.WebMessageListener, Executable, ListenerSet.Event, Consumer, ExtractorsFactory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, HyBidAdvertisingId.Listener {
    /**
     * Chooses the branch in the switching methods. Any value without its own case falls to that
     * method's default branch, so in onItemClick a kind of 3 runs the daily-date branch just like
     * any other unmatched value.
     */
    public final int kind;
    /**
     * Receiver or argument for the forwarded call, set once in the constructor. Its runtime type
     * must match the cast used by whichever method and kind will run.
     */
    public final Object target;

    /**
     * Kind 0 forwards the target and the item to RxRoom.b. Kind 1 treats the target as a
     * DownloadListener and the item as a ResponseBody to save and unzip, and every other kind
     * hands a SessionEvent to the target logger. Any throwable escaping a branch is rethrown
     * unchanged by sneakyThrow, not wrapped.
     */
    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    return RxRoom.b((Maybe) this.target, obj);
                case 1:
                    DownloadListener downloadListener = (DownloadListener) this.target;
                    ResponseBody responseBody = (ResponseBody) obj;
                    // Copies in 2048-byte chunks. read returns -1 at end of stream and otherwise a
                    // count of at most 2048, so only the filled part of the buffer is written on
                    // each pass.
                    byte[] bArr = new byte[2048];
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = responseBody.byteStream();
                        // Creates the whole directory chain if it is missing. If the directory
                        // still cannot be made, opening the output stream below throws
                        // FileNotFoundException, which the first catch turns into false.
                        File file = new File(downloadListener.saveDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File file2 = new File(file, downloadListener.fileName);
                        // Opening the stream this way truncates an existing file with the same
                        // name, so a repeated download replaces the earlier copy.
                        fileOutputStream = new FileOutputStream(file2);
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileOutputStream.flush();
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                        // The finally block still runs before this return, so both streams are
                        // closed before the caller sees false, and onDownloadFinished is not
                        // called on this path.
                        return false;
                    } catch (IOException e10) {
                        e10.printStackTrace();
                        return false;
                    } finally {
                        // A stream left null because an earlier step threw is skipped, so a
                        // failure before the output opens only closes the input.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e11) {
                            Log.e("saveFile", e11.getMessage());
                        }
                    }
                    // A failed copy returns false above, so the steps below run only after a
                    // complete copy, and only the unzip result is returned as success.
                    boolean unzipped = false;
                    // Rebuilds the path of the saved archive from the same two parts as the output
                    // file; for example, saveDir "/data/x" and fileName "a.zip" give
                    // "/data/x/a.zip".
                    String str = downloadListener.saveDir + "/" + downloadListener.fileName;
                    try {
                        unzipped = ZipUtils.unzip(str, downloadListener.saveDir, downloadListener.fileName, "");
                    } catch (Exception ignored) {
                        // a failed unzip is reported as false
                    }
                    // Fires after every complete copy, whether or not the unzip worked. The
                    // listener learns only that the download ended; whether the unzip succeeded is
                    // carried solely by the returned value.
                    downloadListener.callback.onDownloadFinished(downloadListener.tag);
                    return unzipped;
                default:
                    // Every kind other than 0 and 1 lands here.
                    return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ignores kind and always asks the target for its next page, so an instance used for load-more
     * must hold a DailyImageListActivity.
     */
    @Override
    public final void onLoadMore() {
        DailyImageListActivity activity = (DailyImageListActivity) this.target;
        activity.loadNextPage();
    }

    /**
     * i10 is the clicked adapter position and indexes the adapter data directly in every branch,
     * so it must lie inside the current list.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseListAdapter, View view, int i10) {
        switch (this.kind) {
            case 2:
                {
                    BaseQuickAdapter eventsAdapter = (EventsAdapter) this.target;
                    // A style of 1002 opens the level list, 1003 opens the collection list, and
                    // any other style does nothing. For example, style 1003 passes the first check
                    // as not 1002, matches the inner test and starts CollectionPuzzleListActivity.
                    int style = ((EventsBean) eventsAdapter.getData().get(i10)).style;
                    if (style != 1002) {
                        if (style == 1003) {
                            Context context = eventsAdapter.getContext();
                            startActivitySafely(context, new Intent(context, CollectionPuzzleListActivity.class));
                        }
                    } else {
                        Context context = eventsAdapter.getContext();
                        startActivitySafely(context, new Intent(context, LevelListActivity.class));
                    }
                    return;
                }
            case 4:
                {
                    BaseQuickAdapter collectionAdapter = (ExploreCollectionAdapter) this.target;
                    CollectionBean bean = (CollectionBean) collectionAdapter.getData().get(i10);
                    Context context = collectionAdapter.getContext();
                    String id = bean.getId();
                    // Opens the detail screen keyed by the clicked collection's id, always with
                    // the fixed row id "level".
                    Intent intent = new Intent(context, LevelDetailActivity.class);
                    intent.putExtra("levelId", id);
                    intent.putExtra("levelRowId", "level");
                    startActivitySafely(context, intent);
                    return;
                }
            default:
                {
                    DailyDateFragment fragment = (DailyDateFragment) this.target;
                    DailyDateBean bean = fragment.getAdapter().getData().get(i10);
                    // Dates whose status is 0 or 1 ignore clicks entirely; any other status
                    // selects the date.
                    if (bean.getStatus() != 0 && bean.getStatus() != 1) {
                        DailyDateAdapter dateAdapter = fragment.getAdapter();
                        Iterator<DailyDateBean> iterator = dateAdapter.getData().iterator();
                        int index = 0;
                        // select the clicked date and deselect all others
                        while (iterator.hasNext()) {
                            DailyDateBean item = iterator.next();
                            if (index == i10) {
                                if (!item.getSelected()) {
                                    item.setSelected(true);
                                    // Only rows whose flag actually flips are redrawn. For
                                    // example, moving the selection from row 1 to row 4 redraws
                                    // rows 1 and 4 and leaves the rest untouched.
                                    dateAdapter.notifyItemChanged(index);
                                }
                            } else if (item.getSelected()) {
                                item.setSelected(false);
                                dateAdapter.notifyItemChanged(index);
                            }
                            index++;
                        }
                        // Stored even when the clicked date was already selected, so later actions
                        // use the most recently clicked valid date.
                        fragment.selectedBean = bean;
                        LogUtils.log(LogUtils.V, "DailyDateFragment", LogBuilder.create("isSelected = ").append(fragment.isSelected).toString());
                        // isSelected is only ever set to true here, so the action button is tinted
                        // once, on the first valid click, and stays tinted on later clicks.
                        if (!fragment.isSelected) {
                            fragment.isSelected = true;
                            DailyDateFragmentBinding binding = fragment.mBinding;
                            // Kotlin lateinit guard: an unset binding throws an
                            // uninitialized-property exception instead of a null dereference, and
                            // the throw null after it is never reached.
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            View actionButton = binding.actionButton;
                            Context context = fragment.getContext();
                            actionButton.setBackgroundTintList(ColorStateList.valueOf(ColorResolver.getColor(context, R.color.daily_date_selected)));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Only a result whose code equals RESULT_OK counts as success. For example, a cancelled
     * sign-in returns RESULT_CANCELED and takes the failure branch, which shows the toast.
     */
    @Override
    public final void onActivityResult(Object obj) {
        Activity activity = (AuthActivity) this.target;
        FirebaseAuthUIAuthenticationResult result = (FirebaseAuthUIAuthenticationResult) obj;
        Integer resultCode;
        // A null result or a null code takes the failure branch.
        if (result != null && (resultCode = result.getResultCode()) != null && resultCode.intValue() == Activity.RESULT_OK) {
            // The current user can still be null here. In that case the info object is posted with
            // all its fields unset rather than as null, so it still counts as success for
            // subscribers.
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            SharedInstance.Companion.getInstance();
            FirebaseUserInfo info = new FirebaseUserInfo();
            if (currentUser != null) {
                info.setUserName(currentUser.getDisplayName());
                info.setEmail(currentUser.getEmail());
                info.setPhotoUrl(currentUser.getPhotoUrl());
                info.setPhoneNumber(currentUser.getPhoneNumber());
                info.setEmailVerified(currentUser.isEmailVerified());
                info.setUid(currentUser.getUid());
                // take the first provider that has a display name
                for (UserInfo providerInfo : currentUser.getProviderData()) {
                    if (providerInfo.getDisplayName() != null) {
                        info.setProviderUserName(providerInfo.getDisplayName());
                        info.setProviderEmail(providerInfo.getEmail());
                        info.setProviderPhotoUrl(providerInfo.getPhotoUrl());
                        info.setProviderId(providerInfo.getProviderId());
                        info.setProviderUid(providerInfo.getUid());
                        info.setProviderEmailVerified(providerInfo.isEmailVerified());
                        info.setProviderPhoneNumber(providerInfo.getPhoneNumber());
                        break;
                    }
                }
            }
            // Both branches post a LoginStateEvent and finish the activity. Success passes the
            // info and failure passes null, so subscribers tell them apart by that value.
            EventBus.getDefault().post(new LoginStateEvent(info, true));
            activity.finish();
        } else {
            // Logs the result code, or null when the whole result was null, before showing the
            // failure toast.
            LogUtils.log(LogUtils.V, "Login", LogBuilder.create("result.resultCode = ").append(result != null ? result.getResultCode() : null).toString());
            ToastHelper.makeText(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new LoginStateEvent(null, true));
            activity.finish();
        }
    }

    /**
     * Ignores its argument. It asks the ad manager whether any unit for the dialog's placement has
     * a loaded ad, stores the answer in adReady and returns it. On true it switches the watch-ad
     * button into its enabled look; on false it leaves the button as it was.
     */
    @Override
    public final boolean test(Object obj) {
        ImageUnlockDialog dialog = (ImageUnlockDialog) this.target;
        AdManager adManager = AdManager.Companion.getInstance();
        String placement = dialog.getPlacement();
        if (placement == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placement");
            throw null;
        }
        // The assignment sits inside the condition, so adReady is updated on every call, to true
        // or false, before the branch is chosen.
        if (dialog.adReady = adManager.anyUnitMatches(placement, new MaxLoadedPredicate(placement))) {
            ImageUnlockDialogBinding binding = dialog.mBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            binding.llWatchAd.setEnabled(true);
            View unlockButton = binding.llWatchAd;
            Context context = dialog.getContext();
            unlockButton.setBackground(context.getDrawable(R.drawable.bg_unlock_button_enabled));
            binding.ivWatchAd.setImageResource(R.mipmap.ic_watch_ad);
            TextView unlockText = binding.tvCountdown;
            unlockText.setTextColor(ColorResolver.getColor(dialog.getContext(), R.color.tab_text_selected));
            // Replaces the countdown text with the wait string once an ad is ready.
            String string = dialog.getContext().getResources().getString(R.string.wait);
            unlockText.setText(string);
        }
        return dialog.adReady;
    }

    /**
     * Nothing is checked here; the caller must pair each kind with a target of the type its method
     * casts to.
     */
    public d_2(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // The marker line is logged on every call, including when the intent is null and nothing
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void accept(Object obj) {
        // Ignores kind, so the target must be the Exception passed with each dispatcher.
        DefaultDrmSession.b((Exception) this.target, (DrmSessionEventListener.EventDispatcher) obj);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Ignores kind, so the target must be a RandomTrackSelection.Factory, which builds the
        // selection for each definition.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public final Extractor[] createExtractors() {
        // Builds extractors from the stored Format, so the target must be a Format.
        return DefaultMediaSourceFactory.a((Format) this.target);
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Passes this instance along with the uri and map to the compat helper, which produces the
        // result.
        return ExtractorsFactoryCompat.createExtractors(this, uri, map);
    }

    @Override
    public final void execute(Object obj) {
        // Pairs the stored error with each callback handed to it; the target must be a BMError.
        io.bidmachine.b_2.d_2.a((BMError) this.target, (AdProcessCallback) obj);
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 18 to 22 forward a stored player state, metadata, player, video size or inner
        // player object to each Player.Listener. Any other kind treats the target as an analytics
        // EventTime and the argument as an AnalyticsListener.
        switch (this.kind) {
            case 18:
                io.bidmachine.media3.exoplayer.a_2.q((PlayerStateSnapshot) this.target, (Player.Listener) obj);
                return;
            case 19:
                io.bidmachine.media3.exoplayer.a_2.v((MediaMetadata) this.target, (Player.Listener) obj);
                return;
            case 20:
                io.bidmachine.media3.exoplayer.a_2.e((io.bidmachine.media3.exoplayer.a_2) this.target, (Player.Listener) obj);
                return;
            case 21:
                io.bidmachine.media3.exoplayer.a_2.c_2.d((VideoSize) this.target, (Player.Listener) obj);
                return;
            case 22:
                io.bidmachine.media3.exoplayer.a_2.c_2.b((io.bidmachine.media3.exoplayer.a_2.c_2) this.target, (Player.Listener) obj);
                return;
            default:
                DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) this.target, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        // Forwards display changes to the stored target together with the new default display.
        m_2.a((m_2) this.target, display);
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.c_2.a_2 flowResult) {
        // Hands the finished flow's result to the stored target's static handler.
        com.applovin.impl.privacy.a.c_2.d((com.applovin.impl.privacy.a.c_2) this.target, flowResult);
    }

    @Override
    public final void onHyBidAdvertisingIdFinish(String str, Boolean bool) {
        // Passes the advertising id string and the Boolean flag, both as received, to the stored
        // device info.
        DeviceInfo.a((DeviceInfo) this.target, str, bool);
    }

    @Override
    public final void onPostMessage(WebView webView, WebMessageCompat webMessageCompat, Uri uri, boolean z10, JavaScriptReplyProxy javaScriptReplyProxy) {
        ((WebViewBridgeInterface) this.target).onHandleCallback(webView, webMessageCompat, uri, z10, javaScriptReplyProxy);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Turns the accessibility action into a click on the drag handle and returns what
        // performClick returns; the view and arguments passed in are not used.
        return ((BottomSheetDragHandleView) this.target).performClick();
    }

    /**
     * Narrows the buffer to the k_2 type that the target's method takes, so any other buffer type
     * fails with ClassCastException.
     */
    @Override
    public final void releaseOutputBuffer(i_2 outputBuffer) {
        ((com.applovin.exoplayer2.i.d_2) this.target).releaseOutputBuffer((k_2) outputBuffer);
    }

    @Override
    public final Object then(Task task) {
        // Kind 13 hands the task to the stored session reporting coordinator; every other kind
        // treats the target as a TaskCompletionSource.
        switch (this.kind) {
            case 13:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.a((TaskCompletionSource) this.target, task);
        }
    }

    @Override
    public final long timeUsToTargetTime(long j10) {
        // The seeker searches by sample number rather than by time, so the stored stream metadata
        // converts the requested microsecond time into a sample number.
        return ((FlacStreamMetadata) this.target).getSampleNumber(j10);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable,
        // checked or not, propagates as is. The RuntimeException return type only lets callers
        // write throw in front of the call.
        throw (T) thrown;
    }
}
