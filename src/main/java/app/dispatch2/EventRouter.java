/*
 * One RxJava Consumer class serves as the callback for many screens and dialogs: the constructor
 * pairs a host object with an integer kind, and accept casts the host and the emitted value to the
 * types that kind expects before running that host's reaction. Reactions include opening the
 * subscription or mail screens, dismissing dialogs, appending paged results to list adapters,
 * saving a coloured region through a DAO, and launching coroutines in a lifecycle scope. A host or
 * value of the wrong type for its kind throws ClassCastException, and any kind outside 0 to 19
 * falls into the default branch, which expects a SyncPromptDialog. Two static helpers back the
 * branches: safedkStartActivity starts activities, and sneakyThrow rethrows a checked exception
 * from the mail branch.
 */
package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import analytics.AnalyticsLogger;

import app.core.KvStore;
import app.core.TimingRegistry;
import app.data.RegionCache;
import app.melvenix.CollectionEmptyPredicateKt;
import app.dialog2.ActivityPopupDialog;
import app.dialog2.CommonStringDialog;
import app.dialog2.ContentInputDialog;
import app.dialog2.DailyRemedyDialog;
import app.dialog2.DailyReceivedRewardDialog;
import app.dialog2.FreeTrialDialog;
import app.dialog2.IKnowDialog;
import app.dialog2.CollectionPuzzleTipsDialog;
import app.dialog2.ImageDialog2;
import app.dialog2.ReceiveRewardCoroutineKt;
import app.dialog2.SyncPromptDialog;
import app.mine.MineFragment;
import app.mine.ReloadCallback;
import app.mine.ReloadOnErrorCallback;
import app.paint.EventTracker;
import app.paint.ImageImpressionHelper;
import app.paint.InactivityTimer;
import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.CollectionData;
import color.by.number.coloring.pictures.bean.CollectionPuzzle;
import color.by.number.coloring.pictures.bean.GalleryBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.ImageResponse;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.TestActivity;
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity;
import color.by.number.coloring.pictures.ui.explore.CollectionActivity;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleListActivity;
import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import color.by.number.coloring.pictures.ui.main.MainActivity;
import color.by.number.coloring.pictures.ui.mine.SettingActivity;
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity;
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import com.safedk.android.utils.Logger;

import s.RegionInfoDao;

import app.databinding.ActivityGalleryDetailBinding;
import databinding.ActivityTestBinding;
import databinding.DialogContentInputBinding;

import event.DiamondUpdateEvent;
import event.SwitchTabEvent;
import event.SelectPageEvent;
import event.ThemeUrlEvent;

import library.CategoryFragment;
import library.ImageListLoaderKt;

import app.dialog2.LoadingDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import io.reactivex.rxjava3.functions.Consumer;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import org.greenrobot.eventbus.EventBus;

/**
 * The host and kind are fixed at construction, so the router keeps no state of its own between
 * calls; any state it changes lives in the host.
 */
public final class EventRouter implements Consumer {
    public final int kind;
    /**
     * Each branch casts this to its own host type. Every branch except kind 11 rejects a null host
     * through checkNotNullParameter before using it.
     */
    public final Object target;

    /**
     * The argument order is host first, then kind.
     */
    public EventRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Each case ends in return or a throw, so no branch falls through into the next. Values
        // are Unit for click-style signals, or a typed payload for list pages, region saves and
        // text changes.
        switch (kind) {
            case 0: {
                final SubscribeProvider this$0 = (SubscribeProvider) target;
                final Unit it = (Unit) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The subscription screen is opened with a null second argument, and the store
                // click is tracked only after the launch call returns.
                NewSubscribeActivity.launcher.start(this$0.getContext(), null);
                AnalyticsLogger.INSTANCE.track("store_sub_btn_clicks", "page_store");
                return;
            }
            case 1: {
                final TestActivity this$0 = (TestActivity) target;
                final Unit it = (Unit) obj;
                int i2 = TestActivity.NONE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A failing write is handed to ResultKt.createFailure instead of propagating, so the label
                // update and the DiamondUpdateEvent below still run.
                try {
                    KvStore.Companion.getInstance().putInt("account_diamond_consume", 0);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                // Kotlin lateinit access: throwUninitializedPropertyAccessException always throws,
                // so the throw null after it is never reached. The same pattern repeats in the
                // other binding and galleryBean checks below.
                final ActivityTestBinding binding = this$0.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                // The label reads the count back from the store rather than printing 0. It shows 0
                // after a successful reset, or the previous count if the write failed.
                binding.tvDiamond.setText("当前钻石：" + KvStore.Companion.getInstance().getInt("account_diamond_consume", 0));
                // Lets other subscribers refresh their diamond display after the reset.
                EventBus.getDefault().post(new DiamondUpdateEvent());
                return;
            }
            case 2: {
                final AchievementDialogActivity this$0 = (AchievementDialogActivity) target;
                Unit it = (Unit) obj;
                AchievementDialogActivity.Launcher launcher = AchievementDialogActivity.launcher;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 3: {
                final CollectionActivity this$0 = (CollectionActivity) target;
                final CollectionData it = (CollectionData) obj;
                int i2 = CollectionActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The empty view is installed on every page, and loadMoreComplete clears the
                // loading footer before the emptiness check.
                final BaseQuickAdapter adapter = this$0.getAdapter();
                adapter.setEmptyView(this$0.getEmptyView());
                adapter.getLoadMoreModule().loadMoreComplete();
                if (it.getCollectionList().isEmpty()) {
                    // An empty page ends paging. The page counter is left as it was, so a later
                    // reload starts from the same skip.
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    // The page counter moves to the response's skip only when that response
                    // carried items.
                    this$0.setPage(it.getSkip());
                    // Only this branch passes the list through CollectionsKt.removeAll with
                    // CollectionEmptyPredicate before the adapter receives it. The puzzle list in
                    // case 4 goes in as is.
                    CollectionsKt.removeAll(it.getCollectionList(), CollectionEmptyPredicateKt.getCollectionEmptyPredicate());
                    adapter.addData(it.getCollectionList());
                }
                return;
            }
            case 4: {
                final CollectionPuzzleListActivity this$0 = (CollectionPuzzleListActivity) target;
                final CollectionPuzzle it = (CollectionPuzzle) obj;
                int i2 = CollectionPuzzleListActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                final BaseQuickAdapter adapter = this$0.getAdapter();
                adapter.setEmptyView(this$0.getEmptyView());
                adapter.getLoadMoreModule().loadMoreComplete();
                // Same paging rules as kind 3: an empty event list ends load-more, and a non-empty
                // one advances the page to the response's skip.
                if (it.getCollectionEventList().isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    this$0.setPage(it.getSkip());
                    adapter.addData(it.getCollectionEventList());
                }
                return;
            }
            case 5: {
                final GalleryDetailActivity this$0 = (GalleryDetailActivity) target;
                final GalleryBean it = (GalleryBean) obj;
                GalleryDetailActivity.Companion companion = GalleryDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ActivityGalleryDetailBinding binding = this$0.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Both the loading and error layouts are hidden before the new images are added.
                binding.loadingState.root.setVisibility(View.GONE);

                ActivityGalleryDetailBinding binding2 = this$0.mBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Reads mBinding again and repeats the lateinit check before hiding the error
                // layout.
                binding2.emptyState.root.setVisibility(View.GONE);
                final BaseQuickAdapter adapter2 = this$0.getAdapter();
                // New images are appended, never replacing what the adapter already holds.
                adapter2.addData(it.getImageList());
                // A skip of 0 marks the first page, so impressions are reported once per screen.
                // This runs after adapter2.addData, so the reported list already holds the new page. It
                // also runs before skip is advanced below.
                if (this$0.getPage() == 0) {
                    ImageImpressionHelper helper = this$0.getDiscoveryHelper();
                    List<ImageBean> images = this$0.getAdapter().getData();
                    GalleryBean galleryBean = this$0.galleryBean;
                    if (galleryBean == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("galleryBean");
                        throw null;
                    }
                    // Reports the adapter's whole current list along with the gallery's id. The
                    // lateinit galleryBean must have been set by this point, or this branch
                    // throws.
                    helper.reportFromStart(images, 3, galleryBean.getId(), "");
                }
                // A page of fewer than 20 items is treated as the last one, and skip is not
                // advanced. For example, 20 items update skip to the response's value, while 12
                // items call loadMoreEnd() and keep the old skip.
                if (it.getImageList().size() < 20) {
                    adapter2.getLoadMoreModule().loadMoreEnd();
                    return;
                } else {
                    adapter2.getLoadMoreModule().loadMoreComplete();
                    // loadMoreComplete is called before the page advances, and only full pages of
                    // 20 or more reach this branch.
                    this$0.setPage(it.getSkip());
                    return;
                }
            }
            case 6: {
                final LevelDetailActivity this$0 = (LevelDetailActivity) target;
                final Unit it = (Unit) obj;
                LevelDetailActivity.Launcher launcher = LevelDetailActivity.launcher;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 7: {
                final CategoryFragment this$0 = (CategoryFragment) target;
                final ImageResponse it = (ImageResponse) obj;
                CategoryFragment.Companion companion = CategoryFragment.companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The response is stored on the fragment before any load starts, so the loader
                // launched below can read it.
                this$0.setImgListResp(it);
                // The first response sets pendingRefresh and starts a background load. After that,
                // every response while the flag stays true only calls TimingRegistry.timer.mark();
                // this branch never clears the flag.
                if (this$0.pendingRefresh) {
                    TimingRegistry.timer.mark();
                } else {
                    this$0.pendingRefresh = true;
                    // Runs loadImageList on the IO dispatcher inside the fragment's lifecycle
                    // scope, so the job is cancelled when that lifecycle is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                        ImageListLoaderKt.loadImageList(this$0);
                        return Unit.INSTANCE;
                    });
                }
                return;
            }
            case 8: {
                final MineFragment this$0 = (MineFragment) target;
                final Unit it = (Unit) obj;
                int i2 = MineFragment.defaultCount;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Lazily creates the shared EventTracker, so the sync click is logged even if
                // nothing created it earlier.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    eventTracker.logEvent("sync_btn_sync", null);
                }

                // The loading dialog, if the fragment has one, is shown before sync starts.
                // sync(true, ...) receives a success and an error callback, both bound to this
                // same fragment.
                LoadingDialog loadingDialog = this$0.getLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                this$0.getViewModel().sync(true, new ReloadCallback(this$0), new ReloadOnErrorCallback(this$0));
                return;
            }
            case 9: {
                final SettingActivity this$0 = (SettingActivity) target;
                final Unit it = (Unit) obj;
                int i2 = SettingActivity.ZERO;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String[] strArr = new String[]{"support@app.example"};
                // The application label is looked up through the application context's package
                // manager and used as the mail subject.
                PackageManager packageManager = appcontext.AppContextHolder.getContext().getPackageManager();
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(appcontext.AppContextHolder.getContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException is checked, and sneakyThrow lets it leave accept
                    // unchanged even though accept does not declare it.
                    throw sneakyThrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "appCtx.packageManager.ge\u2026fo(appCtx.packageName, 0)");
                PackageManager packageManager2 = appcontext.AppContextHolder.getContext().getPackageManager();
                String appName = packageManager2.getApplicationLabel(applicationInfo).toString();
                String string = this$0.getResources().getString(R.string.email_body_prefix);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(stringResId)");
                // The body is the localized prefix followed by " : ", leaving room for the user to
                // type after it.
                String body = string + " : ";
                // A SENDTO action with mailto: data resolves only to apps that handle that scheme.
                // The recipient list and subject go in as extras.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                intent.putExtra("android.intent.extra.SUBJECT", appName);
                intent.putExtra("android.intent.extra.TEXT", body);
                // A null result means no installed app can handle the intent, so an explanatory
                // dialog is shown instead. Starting the intent anyway would throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(this$0.getPackageManager()) != null) {
                    safedkStartActivity(this$0, intent);
                } else {
                    CommonStringDialog.Companion companion = CommonStringDialog.Companion;
                    FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    String string2 = this$0.getResources().getString(R.string.dialog_title_email);
                    Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(stringResId)");
                    String string3 = this$0.getResources().getString(R.string.dialog_content_email);
                    Intrinsics.checkNotNullExpressionValue(string3, "resources.getString(stringResId)");
                    CommonStringDialog.Companion.show(supportFragmentManager, string2, string3);
                }
                return;
            }
            case 10: {
                final NewPaintActivity this$0 = (NewPaintActivity) target;
                Unit it = (Unit) obj;
                int i2 = NewPaintActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The hint reward is applied first, then the inactivity timer, if one exists, is
                // restarted.
                this$0.onHintRewardUsed();
                InactivityTimer inactivityTimer = this$0.inactivityTimer;
                if (inactivityTimer != null) {
                    inactivityTimer.reset();
                    return;
                }
                return;
            }
            case 11: {
                final ColoringSurefaceView this$0 = (ColoringSurefaceView) target;
                final RegionInfo it = (RegionInfo) obj;
                // Without a region repository the region is dropped and nothing is written.
                RegionCache regionCache = this$0.regionRepository;
                if (regionCache != null) {
                    Intrinsics.checkNotNullParameter(it, "regionInfo");
                    // An upsert keyed by imageId and number. If a row for image X, region 5
                    // already exists, only its color is overwritten and the row is updated;
                    // otherwise the new region is inserted as given.
                    RegionInfo stored = ((RegionInfoDao) regionCache.source).find(it.imageId, it.number);
                    if (stored == null) {
                        ((RegionInfoDao) regionCache.source).insert(it);
                        return;
                    } else {
                        stored.color = it.color;
                        ((RegionInfoDao) regionCache.source).update(stored);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 12: {
                final CollectionPuzzleTipsDialog this$0 = (CollectionPuzzleTipsDialog) target;
                Unit it = (Unit) obj;
                CollectionPuzzleTipsDialog.Companion companion = CollectionPuzzleTipsDialog.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A detached dialog has no context. In that case MainActivity is not started, but
                // the tab events and the dismissal still run.
                Context context = this$0.getContext();
                if (context != null) {
                    safedkStartActivity(context, new Intent(context, MainActivity.class));
                }
                // Asks listeners to switch to tab 0 and page 0 before the dialog closes.
                EventBus.getDefault().post(new SwitchTabEvent(0));
                EventBus.getDefault().post(new SelectPageEvent(0));
                // The theme URL is posted while the guide flag is false or missing, since a
                // missing key defaults to false.
                if (!KvStore.Companion.getInstance().getBooleanOrDefault("first_open_collection_puzzle_guide_dialog", false)) {
                    EventBus.getDefault().post(new ThemeUrlEvent(this$0.getThemeUrl()));
                }
                this$0.dismiss();
                return;
            }
            case 13: {
                final ActivityPopupDialog this$0 = (ActivityPopupDialog) target;
                Unit unit = (Unit) obj;
                ActivityPopupDialog.Companion companion = ActivityPopupDialog.companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only a dialog still attached to its manager is dismissed.
                // dismissAllowingStateLoss also works after the host has saved its state.
                if (this$0.isAdded()) {
                    this$0.dismissAllowingStateLoss();
                }
                return;
            }
            case 14: {
                final DailyReceivedRewardDialog this$0 = (DailyReceivedRewardDialog) target;
                Unit it = (Unit) obj;
                DailyReceivedRewardDialog.DialogLauncher dialogLauncher = DailyReceivedRewardDialog.launcher;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The reward coroutine runs in the host activity's lifecycle scope, so the
                // dismissal below does not cancel it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0.requireActivity()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> ReceiveRewardCoroutineKt.receiveReward(this$0, (kotlin.coroutines.Continuation) continuation));
                // The dialog closes immediately after the reward coroutine is launched, without
                // waiting for it to finish.
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 15: {
                final DailyRemedyDialog this$0 = (DailyRemedyDialog) target;
                Unit unit = (Unit) obj;
                int i2 = DailyRemedyDialog.initialValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Closes the dialog even if the host has already saved its state.
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 16: {
                final IKnowDialog this$0 = (IKnowDialog) target;
                Unit unit = (Unit) obj;
                int i2 = IKnowDialog.defaultValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 17: {
                final ContentInputDialog this$0 = (ContentInputDialog) target;
                final CharSequence it = (CharSequence) obj;
                int i2 = ContentInputDialog.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The field keeps the text as a String, and the counter shows its length out of
                // 200; for example, "hello" displays 5/200.
                this$0.inputText = it.toString();
                DialogContentInputBinding binding = this$0.binding;
                if (binding != null) {
                    binding.countText.setText(this$0.inputText.length() + "/200");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            }
            case 18: {
                final FreeTrialDialog this$0 = (FreeTrialDialog) target;
                final Unit unit = (Unit) obj;
                FreeTrialDialog.Companion companion = FreeTrialDialog.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    // Records an integer value of 1 for the ad-free subscribe tap before the
                    // subscription screen opens with the "adFree" source.
                    eventTracker.logIntValue("ad_free_2_subscribe", 1);
                }
                Context context = this$0.getContext();
                if (context != null) {
                    // The subscription screen opens only while the dialog still has a context.
                    NewSubscribeActivity.launcher.start(context, "adFree");
                }
                if (this$0.isAdded()) {
                    this$0.dismissAllowingStateLoss();
                }
                return;
            }
            case 19: {
                final ImageDialog2 this$0 = (ImageDialog2) target;
                final Unit it = (Unit) obj;
                ImageDialog2.Companion companion = ImageDialog2.companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Uses plain dismiss, unlike the dialogs above that call dismissAllowingStateLoss.
                this$0.dismiss();
                return;
            }
            default: {
                final SyncPromptDialog this$0 = (SyncPromptDialog) target;
                final Unit it = (Unit) obj;
                SyncPromptDialog.Companion companion = SyncPromptDialog.companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The default branch also handles every unknown kind, so a host that is not a
                // SyncPromptDialog throws ClassCastException here.
                this$0.dismiss();
                return;
            }
        }
    }

    /**
     * Writes a fixed debug log line, then starts the activity from the given context. A null
     * intent returns without starting anything.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as is.
        // The RuntimeException return type exists only so callers can write throw sneakyThrow(e),
        // as kind 9 does, which tells the compiler that path ends.
        throw (T) thrown;
    }
}
