/*
 * Routes RxJava Consumer signals to one of 28 handlers chosen by kind: kinds 0 to 26, plus a
 * default for every other value. Signals are click markers carrying Unit, loaded beans, or errors.
 * Each handler casts the owner given at construction to the type its case expects, such as a
 * callback, bean, activity, fragment or dialog. The signal is cast the same way, so kind, owner
 * and signal type must match or a ClassCastException is thrown. Most handlers make Kotlin null
 * checks on the owner first, then update views, post EventBus events, launch lifecycle-scoped
 * coroutines, show toasts or dialogs, or close the screen.
 */
package app.callbacks2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ActivityBaseData;
import color.by.number.coloring.pictures.bean.CollectionData;
import color.by.number.coloring.pictures.bean.ExploreListBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.ImageResponse;
import color.by.number.coloring.pictures.bean.LevelData;
import color.by.number.coloring.pictures.bean.StoreProductBean;
import color.by.number.coloring.pictures.service.ExpireFreeTrialService;
import color.by.number.coloring.pictures.ui.TestActivity;
import color.by.number.coloring.pictures.ui.ach.AchievementActivity;
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleListActivity;
import color.by.number.coloring.pictures.ui.explore.DailyDateFragment;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import color.by.number.coloring.pictures.ui.explore.LevelListActivity;
import color.by.number.coloring.pictures.ui.main.MainActivity;
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressActivity;
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity;

import com.safedk.android.utils.Logger;

import app.melvenix.ExploreFragment;
import app.achievement.ShareCoroutine;
import app.dialog.GetBonusImageCoroutineKt;
import app.mine.MineFragment;
import app.core.KvStore;
import app.paint.EventTracker;
import app.paint.InactivityTimer;
import app.toast.ToastKt;
import app.ui.placeholder.PlaceholderFragment;
import app.ui.placeholder.StatusPlaceholder;

import ad.mediation.AdManager;

import app.databinding.DailyDateFragmentBinding;
import databinding.PaintHintRewardDialogBinding;
import databinding.ActivityTestBinding;

import app.dialog2.SyncPromptDialog;
import app.dialog2.SyncDownloadAction;
import app.dialog2.ContentInputDialog;
import app.dialog2.FreeExperienceNoAdDialog;
import app.dialog2.FreeTrialDialog;
import app.dialog2.PaintHintRewardDialog;
import app.dialog2.ImageDialog2;
import app.dialog2.RecommendDialog;
import app.dialog2.ActivityPopupDialog;
import app.dialog2.CommonStringDialog;
import app.dialog2.ImageUnlockDialog;
import app.dialog2.PaintProgressDialog;

import event.PurchaseEvent;
import event.RewardAdEvent;
import analytics.AnalyticsLogger;
import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;
import com.blankj.utilcode.util.LogUtils;
import appcontext.AppContextHolder;
import navigation.AbTestChecker;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Both fields are set once in the constructor, and accept() only reads them, so an instance is
 * tied to a single handler for its whole life.
 */
public final class MultiActionConsumer implements Consumer {

	// Selects which callback accept() runs
	public final int kind;
	/**
	 * Receiver of the handler, typed as Object: for example kind 1 needs a StoreProductBean, kind
	 * 9 a LevelDetailActivity and kind 26 a RecommendDialog.
	 */
	public final Object owner;

	public MultiActionConsumer(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void accept(Object signal) {
		int currentKind = this.kind;
		// Only kind 7 uses this flag. It stays 1 when the date group is VISIBLE and drops to 0
		// otherwise, which picks the collapse or the expand branch.
		int collapsedIndex = 1;
		switch (currentKind) {
			case 0:
				// Forwards a loaded CollectionData to the success callback. The Intrinsics checks
				// throw if either the callback or the data is null.
				Function1 loadSuccess = (Function1) this.owner;
				CollectionData it = (CollectionData) signal;
				Intrinsics.checkNotNullParameter(loadSuccess, "$loadSuccess");
				Intrinsics.checkNotNullExpressionValue(it, "it");
				loadSuccess.invoke(it);
				return;
			case 1:
				StoreProductBean item = (StoreProductBean) this.owner;
				// The Unit signal only marks a click and carries no data, so the outcome rests
				// entirely on the owner's product id.
				Unit storeClick = (Unit) signal;
				Intrinsics.checkNotNullParameter(item, "$item");
				// When the product id is blank, the click is logged and a
				// RewardAdEvent event is posted instead of a PurchaseEvent.
				if (kotlin.text.StringsKt.isBlank(item.getProductId())) {
					AnalyticsLogger.INSTANCE.logEvent("store_diamond_ad_click", "page_store");
					EventBus.getDefault().post(new RewardAdEvent("store", 10, 0, "store"));
					return;
				} else {
					// The id is sent unchanged on the default EventBus. Any purchase work happens
					// in that event's subscribers, not in this consumer.
					EventBus.getDefault().post(new PurchaseEvent(item.getProductId()));
					return;
				}
			case 2:
				PlaceholderFragment placeholderFragment = (PlaceholderFragment) this.owner;
				Unit reloadClick = (Unit) signal;
				int defaultIndex = PlaceholderFragment.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(placeholderFragment, "this$0");
				// A reload click on the placeholder only re-checks the connection state; the
				// fragment does the rest.
				placeholderFragment.refreshConnectionState();
				return;
			case 3:
				Function0 onReloadCallback = (Function0) this.owner;
				Unit retryClick = (Unit) signal;
				int statusIndex = StatusPlaceholder.DEFAULT_INDEX;
				// A retry click runs the stored zero-argument reload callback directly.
				onReloadCallback.invoke();
				return;
			case 4:
				// Debug action on the test screen: it adds coins and refreshes the hint label,
				// whose text is a fixed prefix followed by the current count.
				TestActivity testActivity = (TestActivity) this.owner;
				Unit addHintsClick = (Unit) signal;
				int none = TestActivity.NONE;
				Intrinsics.checkNotNullParameter(testActivity, "this$0");
				// The label is rebuilt after this call, so it shows the value CoinWallet.count() returns
				// afterwards.
				wallet.CoinWallet.addCoins(100);
				ActivityTestBinding testBinding = testActivity.binding;
				if (testBinding != null) {
					testBinding.tvHint.setText(LogBuilder.create("\u5f53\u524dhint\uff1a").append(wallet.CoinWallet.count()).toString());
					return;
				} else {
					// This Kotlin intrinsic always throws when mBinding was never set, so the
					// throw null after it is never reached. The same pairing recurs below.
					Intrinsics.throwUninitializedPropertyAccessException("mBinding");
					throw null;
				}
			case 5:
				AchievementDialogActivity achievementDialogActivity = (AchievementDialogActivity) this.owner;
				Unit shareClick = (Unit) signal;
				AchievementDialogActivity.Launcher achievementLauncher = AchievementDialogActivity.launcher;
				Intrinsics.checkNotNullParameter(achievementDialogActivity, "this$0");
				// Share clicks before isDataLoaded is true are ignored. Once data is loaded,
				// ShareCoroutine runs on the IO dispatcher in the activity's lifecycle scope,
				// which cancels it when the activity is destroyed.
				if (achievementDialogActivity.isDataLoaded) {
					BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(achievementDialogActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareCoroutine(achievementDialogActivity, null));
					return;
				}
				return;
			case 6:
				CollectionPuzzleListActivity collectionPuzzleListActivity = (CollectionPuzzleListActivity) this.owner;
				Throwable error = (Throwable) signal;
				int defaultValue = CollectionPuzzleListActivity.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(collectionPuzzleListActivity, "this$0");
				// On a request error, the empty view is installed and load-more is marked failed.
				// The error is then logged at warning level with a fixed prefix, and its stack
				// trace is printed.
				collectionPuzzleListActivity.getAdapter().setEmptyView(collectionPuzzleListActivity.getEmptyView());
				collectionPuzzleListActivity.getAdapter().getLoadMoreModule().loadMoreFail();
				LogUtils.log(LogUtils.W, LogMessageFormatter.format(error, new StringBuilder().append("\u8bf7\u6c42\u53d1\u73b0\u6570\u636e\u9519\u8bef ")));
				error.printStackTrace();
				return;
			case 7:
				DailyDateFragment dailyDateFragment = (DailyDateFragment) this.owner;
				Unit dateToggleClick = (Unit) signal;
				int dateIndex = DailyDateFragment.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(dailyDateFragment, "this$0");
				// mBinding is read again before every use, and each read is null-checked on its
				// own, so an unset binding throws at whichever access comes first.
				DailyDateFragmentBinding binding = dailyDateFragment.mBinding;
				if (binding != null) {
					View helperContainer = binding.groupDate;
					Intrinsics.checkNotNullExpressionValue(helperContainer, "mBinding.groupDate");
					// INVISIBLE and GONE both count as hidden, so the click
					// shows the group.
					if (helperContainer.getVisibility() != View.VISIBLE) {
						collapsedIndex = 0;
					}
					// Example: group VISIBLE, so the flag stays 1 and this branch sets GONE and 90
					// degrees. The next click sees GONE, so the flag becomes 0 and the else branch
					// restores VISIBLE and -90.
					if (collapsedIndex != 0) {
						DailyDateFragmentBinding groupBinding = dailyDateFragment.mBinding;
						if (groupBinding != null) {
							Group group = groupBinding.groupDate;
							Intrinsics.checkNotNullExpressionValue(group, "mBinding.groupDate");
							// The arrow turns to 90 degrees when collapsed and to
							// -90 when expanded.
							group.setVisibility(View.GONE);
							DailyDateFragmentBinding arrowBinding = dailyDateFragment.mBinding;
							if (arrowBinding != null) {
								arrowBinding.arrowIcon.setRotation(90.0f);
								return;
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("mBinding");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("mBinding");
							throw null;
						}
					} else {
						DailyDateFragmentBinding groupBinding = dailyDateFragment.mBinding;
						if (groupBinding != null) {
							Group group = groupBinding.groupDate;
							Intrinsics.checkNotNullExpressionValue(group, "mBinding.groupDate");
							group.setVisibility(View.VISIBLE);
							DailyDateFragmentBinding arrowBinding = dailyDateFragment.mBinding;
							if (arrowBinding != null) {
								arrowBinding.arrowIcon.setRotation(-90.0f);
								return;
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("mBinding");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("mBinding");
							throw null;
						}
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("mBinding");
					throw null;
				}
			case 8:
				ExploreFragment exploreFragment = (ExploreFragment) this.owner;
				ExploreListBean bean = (ExploreListBean) signal;
				int initialIndex = ExploreFragment.INITIAL_INDEX;
				Intrinsics.checkNotNullParameter(exploreFragment, "this$0");
				// The empty view is installed before setList replaces the adapter's items
				// wholesale, so it is in place when an empty dataList is applied.
				exploreFragment.getAdapter().setEmptyView(exploreFragment.getEmptyView());
				exploreFragment.getAdapter().setList(bean.getDataList());
				return;
			case 9:
				LevelDetailActivity levelDetailActivity = (LevelDetailActivity) this.owner;
				Unit backClick = (Unit) signal;
				LevelDetailActivity.Launcher levelDetailLauncher = LevelDetailActivity.launcher;
				Intrinsics.checkNotNullParameter(levelDetailActivity, "this$0");
				// A back click simply closes the level detail screen.
				levelDetailActivity.finish();
				return;
			case 10:
				LevelListActivity levelListActivity = (LevelListActivity) this.owner;
				// The signal is one page of level data; its list and skip value drive the steps
				// below.
				LevelData first = (LevelData) signal;
				int initialPage = LevelListActivity.INITIAL_PAGE;
				Intrinsics.checkNotNullParameter(levelListActivity, "this$0");
				BaseQuickAdapter levelAdapter = levelListActivity.getAdapter();
				levelAdapter.setEmptyView(levelListActivity.getEmptyView());
				// An empty page leaves page unchanged and ends the load more. Otherwise page becomes
				// first.getSkip(), so the next request continues from that point.
				levelAdapter.getLoadMoreModule().loadMoreComplete();
				if (first.getLevelList().isEmpty()) {
					levelAdapter.getLoadMoreModule().loadMoreEnd();
				} else {
					levelListActivity.page = first.getSkip();
					// addData appends to the existing items, unlike kind 8's setList, so earlier
					// pages stay visible as more load.
					levelAdapter.addData(first.getLevelList());
				}
				return;
			case 11:
				MainActivity mainActivity = (MainActivity) this.owner;
				ImageBean imageBean = (ImageBean) signal;
				MainActivity.Companion mainCompanion = MainActivity.companion;
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				// The ImageBean is handed to getBonusImageCoroutine on the IO dispatcher in the
				// main activity's lifecycle scope. The lambda passes the activity, the bean and
				// the coroutine's continuation, and ignores its scope argument.
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> GetBonusImageCoroutineKt.getBonusImageCoroutine(mainActivity, imageBean, (kotlin.coroutines.Continuation) continuation));
				return;
			case 12:
				MineFragment mineFragment = (MineFragment) this.owner;
				Unit achievementClick = (Unit) signal;
				int mineIndex = MineFragment.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(mineFragment, "this$0");
				// getContext() is null while the fragment is detached; in that case the click
				// neither opens the screen nor logs anything.
				Context context = mineFragment.getContext();
				if (context != null) {
					AchievementActivity.Companion achievementCompanion = AchievementActivity.companion;
					safedkStartActivity(context, new Intent(context, AchievementActivity.class));
					// The shared static tracker is created on first use and reused afterwards. The
					// null check on the next read only guards that read.
					if (EventTracker.instance == null) {
						EventTracker.instance = new EventTracker();
					}
					EventTracker eventTracker = EventTracker.instance;
					if (eventTracker != null) {
						eventTracker.logEvent("data_report_achievement_click", null);
						return;
					}
					return;
				}
				return;
			case 13:
				NewPaintActivity newPaintActivity = (NewPaintActivity) this.owner;
				Unit newPaintBackClick = (Unit) signal;
				int paintIndex = NewPaintActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(newPaintActivity, "this$0");
				// The inactivity timer is reset only if one exists, then the back handling is left
				// to onBackBefore. Kind 14 does the same with handleBackPress.
				InactivityTimer newPaintTimer = newPaintActivity.inactivityTimer;
				if (newPaintTimer != null) {
					newPaintTimer.resetTimer();
				}
				newPaintActivity.onBackBefore();
				return;
			case 14:
				PaintActivity paintActivity = (PaintActivity) this.owner;
				Unit paintBackClick = (Unit) signal;
				PaintActivity.Launcher paintLauncher = PaintActivity.launcher;
				Intrinsics.checkNotNullParameter(paintActivity, "this$0");
				InactivityTimer paintTimer = paintActivity.inactivityTimer;
				if (paintTimer != null) {
					paintTimer.resetTimer();
				}
				paintActivity.handleBackPress();
				return;
			case 15:
				ProgressActivity progressActivity = (ProgressActivity) this.owner;
				Unit progressBackClick = (Unit) signal;
				ProgressActivity.Companion progressCompanion = ProgressActivity.companion;
				Intrinsics.checkNotNullParameter(progressActivity, "this$0");
				// finishAfterTransition plays any reverse activity transition before finishing,
				// instead of closing at once.
				progressActivity.finishAfterTransition();
				return;
			case 16:
				NewSubscribeActivity newSubscribeActivity = (NewSubscribeActivity) this.owner;
				Unit subscribeCloseClick = (Unit) signal;
				NewSubscribeActivity.Launcher subscribeLauncher = NewSubscribeActivity.launcher;
				Intrinsics.checkNotNullParameter(newSubscribeActivity, "this$0");
				// A close click ends the subscribe screen without further action.
				newSubscribeActivity.finish();
				return;
			case 17:
				PaintProgressDialog paintProgressDialog = (PaintProgressDialog) this.owner;
				Unit progressConfirmClick = (Unit) signal;
				int progressDefault = PaintProgressDialog.defaultValue;
				Intrinsics.checkNotNullParameter(paintProgressDialog, "this$0");
				// The dialog is dismissed before the listener is told. With no listener set, the
				// click only closes the dialog; kind 25 follows the same order.
				paintProgressDialog.dismiss();
				PaintProgressDialog.Listener progressListener = paintProgressDialog.getListener();
				if (progressListener != null) {
					progressListener.onConfirm();
					return;
				}
				return;
			case 18:
				ImageUnlockDialog imageUnlockDialog = (ImageUnlockDialog) this.owner;
				Unit unlockCloseClick = (Unit) signal;
				ImageUnlockDialog.Companion unlockCompanion = ImageUnlockDialog.companion;
				Intrinsics.checkNotNullParameter(imageUnlockDialog, "this$0");
				// dismissAllowingStateLoss commits the dismissal even after the host has saved its
				// state. It is called only while the fragment is still added.
				if (imageUnlockDialog.isAdded()) {
					imageUnlockDialog.dismissAllowingStateLoss();
					return;
				}
				return;
			case 19:
				CommonStringDialog commonStringDialog = (CommonStringDialog) this.owner;
				Unit dialogCloseClick = (Unit) signal;
				CommonStringDialog.Companion commonCompanion = CommonStringDialog.companion;
				Intrinsics.checkNotNullParameter(commonStringDialog, "this$0");
				// A close click just dismisses the dialog.
				commonStringDialog.dismiss();
				return;
			case 20:
				ActivityPopupDialog activityPopupDialog = (ActivityPopupDialog) this.owner;
				Unit popupClick = (Unit) signal;
				ActivityPopupDialog.Companion popupCompanion = ActivityPopupDialog.companion;
				Intrinsics.checkNotNullParameter(activityPopupDialog, "this$0");
				// Creates the shared tracker on first use, as in kind 12, before logging the popup
				// click with the popup's type.
				if (EventTracker.instance == null) {
					EventTracker.instance = new EventTracker();
				}
				EventTracker popupTracker = EventTracker.instance;
				if (popupTracker != null) {
					ActivityBaseData trackedData = activityPopupDialog.popupData;
					// popupData is checked at each of its three reads. If it was never set, the
					// first check throws before the click is logged or routed.
					if (trackedData == null) {
						Intrinsics.throwUninitializedPropertyAccessException("popupData");
						throw null;
					}
					popupTracker.logIntValue("home_recommend_img_click", trackedData.getType());
				}
				// requireContext() throws IllegalStateException when the dialog is not attached,
				// so the steps after it run only while it is.
				Context requireContext = activityPopupDialog.requireContext();
				Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
				ActivityBaseData typeSource = activityPopupDialog.popupData;
				if (typeSource == null) {
					Intrinsics.throwUninitializedPropertyAccessException("popupData");
					throw null;
				}
				int type = typeSource.getType();
				ActivityBaseData dataSource = activityPopupDialog.popupData;
				if (dataSource == null) {
					Intrinsics.throwUninitializedPropertyAccessException("popupData");
					throw null;
				}
				// Routing uses the popup's type together with its data. The dialog is closed
				// afterwards only if it is still added.
				AbTestChecker.handleClick(requireContext, type, dataSource.getData());
				if (activityPopupDialog.isAdded()) {
					activityPopupDialog.dismissAllowingStateLoss();
					return;
				}
				return;
			case 21:
				ContentInputDialog contentInputDialog = (ContentInputDialog) this.owner;
				int defaultState = ContentInputDialog.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(contentInputDialog, "this$0");
				Context dialogContext = contentInputDialog.getContext();
				// Shows the thanks toast, using the application context from AppContextHolder when
				// the dialog has no context of its own.
				ToastKt.makeToast(dialogContext == null ? AppContextHolder.getContext() : dialogContext, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
				return;
			case 22:
				FreeExperienceNoAdDialog freeExperienceNoAdDialog = (FreeExperienceNoAdDialog) this.owner;
				Unit adFreeClick = (Unit) signal;
				FreeExperienceNoAdDialog.Companion adFreeCompanion = FreeExperienceNoAdDialog.Companion;
				Intrinsics.checkNotNullParameter(freeExperienceNoAdDialog, "this$0");
				// If the ad shows, the dialog closes. Otherwise the dialog stays open and a
				// not-ready message is shown as a toast.
				if (AdManager.Companion.getInstance().showAd("adFree")) {
					freeExperienceNoAdDialog.dismissAllowingStateLoss();
					return;
				}
				Context resContext = freeExperienceNoAdDialog.getContext();
				Intrinsics.checkNotNull(resContext);
				String string = resContext.getResources().getString(R.string.ad_not_ready);
				Intrinsics.checkNotNullExpressionValue(string, "resources.getString(stringResId)");
				Context toastContext = freeExperienceNoAdDialog.getContext();
				ToastKt.makeSafeToast(toastContext == null ? AppContextHolder.getContext() : toastContext, string, Toast.LENGTH_SHORT).show();
				return;
			case 23:
				FreeTrialDialog freeTrialDialog = (FreeTrialDialog) this.owner;
				Unit freeTrialClick = (Unit) signal;
				FreeTrialDialog.Companion trialCompanion = FreeTrialDialog.companion;
				Intrinsics.checkNotNullParameter(freeTrialDialog, "this$0");
				// The start time is stored in epoch milliseconds under a fixed key. This happens
				// before the service start, so it is written even when no context is available to
				// start ExpireFreeTrialService.
				KvStore.Companion.getInstance().putLong("free_experience_no_ad_start_time", System.currentTimeMillis());
				Context serviceContext = freeTrialDialog.getContext();
				if (serviceContext != null) {
					serviceContext.startService(new Intent(serviceContext, ExpireFreeTrialService.class));
				}
				if (freeTrialDialog.isAdded()) {
					freeTrialDialog.dismissAllowingStateLoss();
					return;
				}
				return;
			case 24:
				PaintHintRewardDialog paintHintRewardDialog = (PaintHintRewardDialog) this.owner;
				Unit doubleHintsClick = (Unit) signal;
				PaintHintRewardDialog.Companion hintCompanion = PaintHintRewardDialog.companion;
				Intrinsics.checkNotNullParameter(paintHintRewardDialog, "this$0");
				// Nothing happens while the dialog has no activity. If the ad shows, the progress
				// bar's animator is cancelled before dismissal; if not, a fixed verbose log line
				// is written and the dialog stays open.
				if (paintHintRewardDialog.getActivity() != null) {
					if (AdManager.Companion.getInstance().showAd("doubleHints")) {
						PaintHintRewardDialogBinding hintBinding = paintHintRewardDialog.mBinding;
						if (hintBinding != null) {
							ValueAnimator valueAnimator = hintBinding.progressBar.animator;
							if (valueAnimator != null) {
								valueAnimator.cancel();
							}
							paintHintRewardDialog.dismissAllowingStateLoss();
							return;
						}
						Intrinsics.throwUninitializedPropertyAccessException("mBinding");
						throw null;
					}
					LogUtils.log(LogUtils.V, "InactivityTimer", "\u5e7f\u544a\u672a\u5c31\u7eea");
					return;
				}
				return;
			case 25:
				ImageDialog2 imageDialog = (ImageDialog2) this.owner;
				Unit imageConfirmClick = (Unit) signal;
				ImageDialog2.Companion imageCompanion = ImageDialog2.companion;
				Intrinsics.checkNotNullParameter(imageDialog, "this$0");
				imageDialog.dismiss();
				ImageDialog2.Listener imageListener = imageDialog.callback;
				if (imageListener != null) {
					imageListener.onConfirm();
					return;
				}
				return;
			case 26:
				RecommendDialog recommendDialog = (RecommendDialog) this.owner;
				ImageResponse imageResponse = (ImageResponse) signal;
				// If the adapter is not created yet, the loaded response is dropped; otherwise its
				// images replace the current list.
				BaseQuickAdapter recommendAdapter = recommendDialog.adapter;
				if (recommendAdapter != null) {
					recommendAdapter.setList(imageResponse.getImageList());
					return;
				}
				return;
			default:
				// Any kind other than 0 to 26 lands here.
				SyncPromptDialog syncPromptDialog = (SyncPromptDialog) this.owner;
				Unit syncClick = (Unit) signal;
				SyncPromptDialog.Companion syncCompanion = SyncPromptDialog.companion;
				Intrinsics.checkNotNullParameter(syncPromptDialog, "this$0");
				FragmentManager fragmentManager = syncPromptDialog.getManager();
				// With a FragmentManager, a follow-up CommonStringDialog opens carrying the prompt
				// and action strings and a SyncDownloadAction bound to this dialog, and this
				// dialog stays open. Without one, this dialog dismisses and runs confirmCallback
				// if it is set.
				if (fragmentManager != null) {
					CommonStringDialog.Companion stringDialogCompanion = CommonStringDialog.companion;
					Context promptContext = syncPromptDialog.getContext();
					// getContext() is asserted non-null for each string lookup, so this branch
					// throws if the dialog has a manager but no context.
					Intrinsics.checkNotNull(promptContext);
					String promptText = promptContext.getResources().getString(R.string.sync_choose_prompt);
					Intrinsics.checkNotNullExpressionValue(promptText, "resources.getString(stringResId)");
					Context confirmContext = syncPromptDialog.getContext();
					Intrinsics.checkNotNull(confirmContext);
					String confirmText = confirmContext.getResources().getString(R.string.sync_choose_action);
					Intrinsics.checkNotNullExpressionValue(confirmText, "resources.getString(stringResId)");
					stringDialogCompanion.showWithCallback(fragmentManager, null, promptText, confirmText, new SyncDownloadAction(syncPromptDialog));
					return;
				}
				syncPromptDialog.dismiss();
				Function0<Unit> callback = syncPromptDialog.confirmCallback;
				if (callback != null) {
					callback.invoke();
					return;
				}
				return;
		}
	}

	/**
	 * Writes a fixed debug log line, then starts the activity. A null intent is logged but not
	 * passed to startActivity. Kind 12 uses this to open the achievements screen.
	 */
	public static void safedkStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
