/*
 * Serves four RxJava streams of a ProgressFinishedActivity, picked by a mode fixed in the
 * constructor. Mode 0 handles back, and mode 1 logs a save event and starts a download check given
 * a permission-request action. Mode 2 shows the daily challenge reward dialog for the fourth
 * reward animation. Any other mode replays the image's regions on Long ticks. Modes 0 to 2 take
 * Unit. The activity's binding, imageBean and regionInfos are read directly, so they must be set
 * before the matching stream fires.
 */
package app.paint.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog2.DailyChallengeRewardDialog;

import app.paint.EventTracker;

import bindings.ActivityProgressFinishedBinding;

import kotlin.jvm.internal.Intrinsics;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import io.reactivex.rxjava3.functions.Consumer;

public final class SaveAndRegionConsumer implements Consumer {
    /**
     * Values 0, 1 and 2 select their own branch; any other value runs the region replay.
     */
    public final int mode;
    public final ProgressFinishedActivity activity;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                ProgressFinishedActivity progressFinishedActivity = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity, "this$0");
                // Outside the paint flow the page closes. Otherwise a reward dialog shown by
                // showRewardDialogIfNeeded ends the handling. Unlike the back branch of
                // FinishActionConsumer there is no jigsaw path here: showFinishDialog runs, then
                // handleBackExit.
                if (!progressFinishedActivity.isFromPaintPage) {
                    progressFinishedActivity.closePage();
                    return;
                } else if (!progressFinishedActivity.showRewardDialogIfNeeded()) {
                    progressFinishedActivity.showFinishDialog();
                    progressFinishedActivity.handleBackExit();
                    return;
                } else {
                    return;
                }
            case 1:
                ProgressFinishedActivity progressFinishedActivity2 = this.activity;
                Unit unit2 = (Unit) obj;
                ProgressFinishedActivity.Companion companion2 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                // Creates the tracker singleton on first use.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    ImageBean imageBean = progressFinishedActivity2.imageBean;
                    // A null imageBean throws here, before the event is logged or the job is
                    // launched.
                    Intrinsics.checkNotNull(imageBean);
                    String key = imageBean.getKey();
                    Bundle bundle = new Bundle();
                    bundle.putString("imageKey", key);
                    eventTracker.logEvent("image_save", bundle);
                }
                PermissionRequestAction permissionRequestAction = new PermissionRequestAction(progressFinishedActivity2);
                // The check runs on the main dispatcher in the activity's lifecycle scope, and
                // PermissionRequestAction is passed to it along with the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(progressFinishedActivity2), Dispatchers.getMain(), CoroutineStart.DEFAULT, new CheckDownloadImageInfoJob(progressFinishedActivity2, permissionRequestAction, null));
                return;
            case 2:
                ProgressFinishedActivity progressFinishedActivity3 = this.activity;
                Unit unit3 = (Unit) obj;
                ProgressFinishedActivity.Companion companion3 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity3, "this$0");
                // Acts only while fourthRewardAnimating is set and clears it first, so a second
                // event shows no second dialog. isDailyRewarded4 marks the reward as given.
                if (progressFinishedActivity3.fourthRewardAnimating) {
                    progressFinishedActivity3.fourthRewardAnimating = false;
                    progressFinishedActivity3.isDailyRewarded4 = true;
                    ActivityProgressFinishedBinding activityProgressFinishedBinding = progressFinishedActivity3.binding;
                    if (activityProgressFinishedBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    // The reward view is hidden before the dialog appears.
                    activityProgressFinishedBinding.challengeLayout.rewardView.setVisibility(View.GONE);
                    DailyChallengeRewardDialog.Companion companion4 = DailyChallengeRewardDialog.companion;
                    FragmentManager supportFragmentManager = progressFinishedActivity3.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    companion4.show(supportFragmentManager);
                    return;
                }
                return;
            default:
                ProgressFinishedActivity progressFinishedActivity4 = this.activity;
                Long l = (Long) obj;
                ProgressFinishedActivity.Companion companion5 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity4, "this$0");
                // The tick is an index into regionInfos. With 4 regions, ticks 0 to 3 highlight
                // each one in turn. Tick 4 or later hides the view and starts its animation, and
                // this repeats on every further tick.
                int longValue = (int) l.longValue();
                if (longValue < progressFinishedActivity4.regionInfos.size()) {
                    RegionInfo regionInfo = progressFinishedActivity4.regionInfos.get(longValue);
                    ActivityProgressFinishedBinding activityProgressFinishedBinding2 = progressFinishedActivity4.binding;
                    if (activityProgressFinishedBinding2 != null) {
                        activityProgressFinishedBinding2.finishAnimView.highlightRegion(regionInfo);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                }
                // all regions shown: hide the view and run the final animation
                ActivityProgressFinishedBinding activityProgressFinishedBinding3 = progressFinishedActivity4.binding;
                if (activityProgressFinishedBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View finishAnimView = activityProgressFinishedBinding3.finishAnimView;
                Intrinsics.checkNotNullExpressionValue(finishAnimView, "rootView.finishAnimView");
                // The view is hidden before the animation is started.
                finishAnimView.setVisibility(View.GONE);
                ActivityProgressFinishedBinding activityProgressFinishedBinding4 = progressFinishedActivity4.binding;
                if (activityProgressFinishedBinding4 != null) {
                    activityProgressFinishedBinding4.finishAnimView.startAnimation();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
        }
    }

    public SaveAndRegionConsumer(ProgressFinishedActivity progressFinishedActivity, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity;
    }
}
