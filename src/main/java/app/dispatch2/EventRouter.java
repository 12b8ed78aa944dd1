package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import analytics.AnalyticsLogger;

import app.core.KvStore;
import app.core.TimingRegistry;
import app.data.RegionCache;
import app.melvenix.CollectionEmptyPredicate;
import app.dialog2.ActivityPopupDialog;
import app.dialog2.CommonStringDialog;
import app.dialog2.ContentInputDialog;
import app.dialog2.DailyRemedyDialog;
import app.dialog2.DailyReceivedRewardDialog;
import app.dialog2.FreeTrialDialog;
import app.dialog2.IKnowDialog;
import app.dialog2.ImageDialog;
import app.dialog2.ImageDialog2;
import app.dialog2.ReceiveRewardCoroutine;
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

import dao.RegionDao;

import databinding.ActivityGalleryDetailBinding;
import databinding.ActivityTestBinding;
import databinding.DialogContentInputBinding;

import event.DiamondChangedEvent;
import event.MainTabEvent;
import event.SelectPageEvent;
import event.ThemeUrlEvent;

import library.CategoryFragment;
import library.ImageListLoader;

import widget.FinishedViewModel;

import java.util.List;

import sc.z_2;

/**
 * Callback that picks its action by kind. The target must be the exact type that kind casts to,
 * otherwise accept throws ClassCastException. Every kind above 19 falls to the SyncPromptDialog
 * branch.
 */
public final class EventRouter implements tb.f_2 {
    public final int kind;
    public final Object target;

    public EventRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                final StoreSubscribeProvider this$0 = (StoreSubscribeProvider) target;
                final z_2 it = (z_2) obj;
                k3.a_2.g(this$0, "this$0");
                NewSubscribeActivity.launcher.start(this$0.c(), null);
                AnalyticsLogger.INSTANCE.track("store_sub_btn_clicks", "page_store");
                return;
            }
            case 1: {
                final TestActivity this$0 = (TestActivity) target;
                final z_2 it = (z_2) obj;
                int i2 = TestActivity.NONE;
                k3.a_2.g(this$0, "this$0");
                // A failing write is handed to g0.v_2.G instead of propagating, so the label
                // update and the DiamondChangedEvent below still run.
                try {
                    KvStore.companion.getInstance().putInt("account_diamond_consume", 0);
                } catch (Throwable th) {
                    g0.v_2.G(th);
                }
                final ActivityTestBinding binding = this$0.mBinding;
                if (binding == null) {
                    k3.a_2.q("mBinding");
                    throw null;
                }

                // The label reads the value back from the store, so it shows what was actually
                // stored even if the reset above failed.
                binding.diamondText.setText("当前钻石：" + KvStore.companion.getInstance().getInt("account_diamond_consume", 0));
                ff.c_2.b().f(new DiamondChangedEvent());
                return;
            }
            case 2: {
                final AchievementDialogActivity this$0 = (AchievementDialogActivity) target;
                z_2 it = (z_2) obj;
                AchievementDialogActivity.Launcher launcher = AchievementDialogActivity.launcher;
                k3.a_2.g(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 3: {
                final CollectionActivity this$0 = (CollectionActivity) target;
                final CollectionData it = (CollectionData) obj;
                int i2 = CollectionActivity.DEFAULT_VALUE;
                k3.a_2.g(this$0, "this$0");
                final h4.g_2 adapter = this$0.getAdapter();
                adapter.u(this$0.getEmptyView());
                adapter.k().f();
                // An empty page leaves skip unchanged, so a later request reuses the same offset.
                if (it.getCollectionList().isEmpty()) {
                    adapter.k().g();
                } else {
                    this$0.skip = it.getSkip();
                    // Only this branch passes the list through tc.o_2.h1 with
                    // CollectionEmptyPredicate before the adapter receives it. The puzzle list in
                    // case 4 goes in as is.
                    tc.o_2.h1(it.getCollectionList(), CollectionEmptyPredicate.INSTANCE);
                    adapter.b(it.getCollectionList());
                }
                return;
            }
            case 4: {
                final CollectionPuzzleListActivity this$0 = (CollectionPuzzleListActivity) target;
                final CollectionPuzzle it = (CollectionPuzzle) obj;
                int i2 = CollectionPuzzleListActivity.DEFAULT_VALUE;
                k3.a_2.g(this$0, "this$0");
                final h4.g_2 adapter = this$0.getAdapter();
                adapter.u(this$0.getEmptyView());
                adapter.k().f();
                if (it.getCollectionEventList().isEmpty()) {
                    adapter.k().g();
                } else {
                    this$0.skip = it.getSkip();
                    adapter.b(it.getCollectionEventList());
                }
                return;
            }
            case 5: {
                final GalleryDetailActivity this$0 = (GalleryDetailActivity) target;
                final GalleryBean it = (GalleryBean) obj;
                GalleryDetailActivity.Companion companion = GalleryDetailActivity.Companion;
                k3.a_2.g(this$0, "this$0");
                ActivityGalleryDetailBinding binding = this$0.mBinding;
                if (binding == null) {
                    k3.a_2.q("mBinding");
                    throw null;
                }
                // 8 is View.GONE. Both the loading and error layouts are hidden before the new
                // images are added.
                binding.loadingLayout.root.setVisibility(8);

                ActivityGalleryDetailBinding binding2 = this$0.mBinding;
                if (binding2 == null) {
                    k3.a_2.q("mBinding");
                    throw null;
                }
                binding2.errorLayout.root.setVisibility(8);
                final h4.g_2 adapter2 = this$0.getAdapter();
                adapter2.b(it.getImageList());
                // A skip of 0 marks the first page, so impressions are reported once per screen.
                // This runs after adapter2.b, so the reported list already holds the new page. It
                // also runs before skip is advanced below.
                if (this$0.skip == 0) {
                    ImageImpressionHelper helper = (ImageImpressionHelper) this$0.discoveryHelper.getValue();
                    List<ImageBean> images = this$0.getAdapter().b_4;
                    GalleryBean galleryBean = this$0.galleryBean;
                    if (galleryBean == null) {
                        k3.a_2.q("galleryBean");
                        throw null;
                    }
                    ImageImpressionHelper.reportFromStart(helper, images, 3, galleryBean.getId(), 48);
                }
                // A page of fewer than 20 items is treated as the last one, and skip is not
                // advanced. For example, 20 items update skip to the response's value, while 12
                // items call g() and keep the old skip.
                if (it.getImageList().size() < 20) {
                    adapter2.k().g();
                    return;
                } else {
                    adapter2.k().f();
                    this$0.skip = it.getSkip();
                    return;
                }
            }
            case 6: {
                final LevelDetailActivity this$0 = (LevelDetailActivity) target;
                final z_2 it = (z_2) obj;
                LevelDetailActivity.Launcher launcher = LevelDetailActivity.launcher;
                k3.a_2.g(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 7: {
                final CategoryFragment this$0 = (CategoryFragment) target;
                final ImageResponse it = (ImageResponse) obj;
                CategoryFragment.Companion companion = CategoryFragment.companion;
                k3.a_2.g(this$0, "this$0");
                k3.a_2.f(it, "it");
                this$0.setImgListResp(it);
                // Only the first response launches ImageListLoader. While pendingRefresh stays
                // true, later responses just replace the stored response and mark the timer.
                if (this$0.pendingRefresh) {
                    TimingRegistry.timer.mark();
                } else {
                    this$0.pendingRefresh = true;
                    pd.f_2.f(LifecycleOwnerKt.getLifecycleScope(this$0), pd.r0_2.c, 0, new ImageListLoader(this$0, null), 2);
                }
                return;
            }
            case 8: {
                final MineFragment this$0 = (MineFragment) target;
                final z_2 it = (z_2) obj;
                int i2 = MineFragment.defaultCount;
                k3.a_2.g(this$0, "this$0");
                // The shared tracker is created on first use, so the sync click is logged without
                // earlier setup.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    eventTracker.logEvent("sync_btn_sync", null);
                }

                // The loading dialog is shown before sync starts. Both the success and error
                // callbacks get the fragment, so either outcome can end that state.
                FinishedViewModel loadingDialog = this$0.getLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                this$0.getViewModel().sync(true, new ReloadCallback(this$0), new ReloadOnErrorCallback(this$0));
                return;
            }
            case 9: {
                final SettingActivity this$0 = (SettingActivity) target;
                final z_2 it = (z_2) obj;
                int i2 = SettingActivity.ZERO;
                k3.a_2.g(this$0, "this$0");
                String[] strArr = new String[]{"support@app.example"};
                PackageManager packageManager = kf.a_2.b().getPackageManager();
                ApplicationInfo applicationInfo;
                // A NameNotFoundException for the app's own package is rethrown through
                // sneakyThrow, so this checked exception escapes accept without a throws clause.
                try {
                    applicationInfo = packageManager.getApplicationInfo(kf.a_2.b().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw sneakyThrow(e);
                }
                k3.a_2.f(applicationInfo, "appCtx.packageManager.ge\u2026fo(appCtx.packageName, 0)");
                PackageManager packageManager2 = kf.a_2.b().getPackageManager();
                String appName = packageManager2.getApplicationLabel(applicationInfo).toString();
                String string = this$0.getResources().getString(R.string.email_body_prefix);
                k3.a_2.f(string, "resources.getString(stringResId)");
                String body = string + " : ";
                // SENDTO with a bare mailto: URI limits matches to email apps. EXTRA_EMAIL has to
                // be a String array, even for one address.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                intent.putExtra("android.intent.extra.SUBJECT", appName);
                intent.putExtra("android.intent.extra.TEXT", body);
                // Starting an intent that nothing resolves would throw ActivityNotFoundException.
                // A dialog is shown in that case instead.
                if (intent.resolveActivity(this$0.getPackageManager()) != null) {
                    safedkStartActivity(this$0, intent);
                } else {
                    CommonStringDialog.Companion companion = CommonStringDialog.Companion;
                    FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
                    k3.a_2.f(supportFragmentManager, "supportFragmentManager");
                    String string2 = this$0.getResources().getString(R.string.dialog_title_email);
                    k3.a_2.f(string2, "resources.getString(stringResId)");
                    String string3 = this$0.getResources().getString(R.string.dialog_content_email);
                    k3.a_2.f(string3, "resources.getString(stringResId)");
                    CommonStringDialog.Companion.show(supportFragmentManager, string2, string3);
                }
                return;
            }
            case 10: {
                final NewPaintActivity this$0 = (NewPaintActivity) target;
                z_2 it = (z_2) obj;
                int i2 = NewPaintActivity.defaultIndex;
                k3.a_2.g(this$0, "this$0");
                // The reward is applied first. A null timer skips only the reset.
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
                // Without a region cache, the region is dropped. A row is found by imageId and
                // number: a missing row is inserted, and an existing one gets only the new color,
                // so its other stored fields are kept.
                RegionCache regionCache = this$0.regionCache;
                if (regionCache != null) {
                    k3.a_2.g(it, "regionInfo");
                    RegionInfo stored = ((RegionDao) regionCache.storage).find(it.imageId, it.number);
                    if (stored == null) {
                        ((RegionDao) regionCache.storage).insert(it);
                        return;
                    } else {
                        stored.color = it.color;
                        ((RegionDao) regionCache.storage).update(stored);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 12: {
                final ImageDialog this$0 = (ImageDialog) target;
                z_2 it = (z_2) obj;
                ImageDialog.Companion companion = ImageDialog.Companion;
                k3.a_2.g(this$0, "this$0");
                Context context = this$0.getContext();
                // A detached dialog has no context, so only the activity launch is skipped. The
                // tab events and the dismissal still happen.
                if (context != null) {
                    safedkStartActivity(context, new Intent(context, MainActivity.class));
                }
                ff.c_2.b().f(new MainTabEvent(0));
                ff.c_2.b().f(new SelectPageEvent(0));
                // The theme URL is posted only while the guide flag is unset, and a missing flag
                // counts as unset.
                if (!KvStore.companion.getInstance().getBooleanOrDefault("first_open_collection_puzzle_guide_dialog", false)) {
                    ff.c_2.b().f(new ThemeUrlEvent(this$0.imageUrl));
                }
                this$0.dismiss();
                return;
            }
            case 13: {
                final ActivityPopupDialog this$0 = (ActivityPopupDialog) target;
                z_2 unit = (z_2) obj;
                ActivityPopupDialog.Companion companion = ActivityPopupDialog.companion;
                k3.a_2.g(this$0, "this$0");
                // Dismissal happens only while the dialog is added. The state-loss variant also
                // lets it run after the host has saved its state.
                if (this$0.isAdded()) {
                    this$0.dismissAllowingStateLoss();
                }
                return;
            }
            case 14: {
                final DailyReceivedRewardDialog this$0 = (DailyReceivedRewardDialog) target;
                z_2 it = (z_2) obj;
                DailyReceivedRewardDialog.DialogLauncher dialogLauncher = DailyReceivedRewardDialog.launcher;
                k3.a_2.g(this$0, "this$0");
                // The reward coroutine runs in the dialog's own lifecycle scope, so it is
                // cancelled once that lifecycle is destroyed, which can follow the dismissal
                // below.
                pd.f_2.f(LifecycleOwnerKt.getLifecycleScope(this$0), pd.r0_2.c, 0, new ReceiveRewardCoroutine(this$0, null), 2);
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 15: {
                final DailyRemedyDialog this$0 = (DailyRemedyDialog) target;
                z_2 unit = (z_2) obj;
                int i2 = DailyRemedyDialog.initialValue;
                k3.a_2.g(this$0, "this$0");
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 16: {
                final IKnowDialog this$0 = (IKnowDialog) target;
                z_2 unit = (z_2) obj;
                int i2 = IKnowDialog.defaultValue;
                k3.a_2.g(this$0, "this$0");
                this$0.dismissAllowingStateLoss();
                return;
            }
            case 17: {
                final ContentInputDialog this$0 = (ContentInputDialog) target;
                final CharSequence it = (CharSequence) obj;
                int i2 = ContentInputDialog.DEFAULT_STATE;
                k3.a_2.g(this$0, "this$0");
                // The counter shows the current length against 200, for example 37 characters show
                // as "37/200". This code only displays the count and does not enforce the limit.
                this$0.inputText = it.toString();
                DialogContentInputBinding binding = this$0.binding;
                if (binding != null) {
                    binding.countText.setText(this$0.inputText.length() + "/200");
                    return;
                } else {
                    k3.a_2.q("mBinding");
                    throw null;
                }
            }
            case 18: {
                final FreeTrialDialog this$0 = (FreeTrialDialog) target;
                final z_2 unit = (z_2) obj;
                FreeTrialDialog.Companion companion = FreeTrialDialog.Companion;
                k3.a_2.g(this$0, "this$0");
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    // The subscribe click is logged before the store opens, with "adFree" as the
                    // launch source. A missing context skips only the launch.
                    eventTracker.logIntValue("ad_free_2_subscribe", 1);
                }
                Context context = this$0.getContext();
                if (context != null) {
                    NewSubscribeActivity.launcher.start(context, "adFree");
                }
                if (this$0.isAdded()) {
                    this$0.dismissAllowingStateLoss();
                }
                return;
            }
            case 19: {
                final ImageDialog2 this$0 = (ImageDialog2) target;
                final z_2 it = (z_2) obj;
                ImageDialog2.Companion companion = ImageDialog2.companion;
                k3.a_2.g(this$0, "this$0");
                this$0.dismiss();
                return;
            }
            default: {
                final SyncPromptDialog this$0 = (SyncPromptDialog) target;
                final z_2 it = (z_2) obj;
                SyncPromptDialog.Companion companion = SyncPromptDialog.companion;
                k3.a_2.g(this$0, "this$0");
                this$0.dismiss();
                return;
            }
        }
    }

    /**
     * Logs a fixed line, then starts the activity through the given context. A null intent is
     * ignored, while a null context is not checked.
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
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
