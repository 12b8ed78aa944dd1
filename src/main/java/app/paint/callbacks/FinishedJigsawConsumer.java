/*
 * Handles three RxJava event kinds for a ProgressFinishedActivity2, chosen by a mode set in the
 * constructor. Mode 0 is the back action, mode 1 saves the image, and any other mode shows the
 * daily challenge reward dialog while an animation flag is set. The back action follows the same
 * steps as the one used for ProgressFinishedActivity. Here it sets hasSharedTransition, asks
 * tryShowRewardDialog first and, for a jigsaw piece, opens JigsawFinishedActivity with the updated
 * piece list. Every mode expects Unit, and other values throw ClassCastException.
 */
package app.paint.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.DailyChallengeRewardDialog;

import bindings.ActivityProgressFinished2Binding;

import kotlin.jvm.internal.Intrinsics;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class FinishedJigsawConsumer implements Consumer {
    public final int mode;
    public final ProgressFinishedActivity2 activity;

    @Override
    public final void accept(Object obj) {
        // Used only in mode 0, as a flag that becomes 1 once the jigsaw page has been opened.
        int i = 0;
        switch (this.mode) {
            case 0:
                final ProgressFinishedActivity2 progressFinishedActivity2 = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                // Set on every back event, including when the page simply closes.
                progressFinishedActivity2.hasSharedTransition = true;
                if (progressFinishedActivity2.isFromPaintPage) {
                    // A reward dialog shown here ends the handling, and the page stays open.
                    if (!progressFinishedActivity2.tryShowRewardDialog()) {
                        if (progressFinishedActivity2.isFromPaintPage) {
                            ImageBean imageBean = progressFinishedActivity2.imageBean;
                            if ((imageBean != null ? imageBean.getJigsawList() : null) != null) {
                                ImageBean imageBean2 = progressFinishedActivity2.imageBean;
                                List<ImageBean> jigsawList;
                                // Requires a non-empty jigsaw list. A null or empty list goes to
                                // the reward dialog path below.
                                boolean z = imageBean2 != null && (jigsawList = imageBean2.getJigsawList()) != null && !jigsawList.isEmpty();
                                // a finished jigsaw piece opens the jigsaw result page
                                if (z) {
                                    ArrayList<ImageBean> arrayList = new ArrayList<>();
                                    ImageBean imageBean4 = progressFinishedActivity2.imageBean;
                                    List<ImageBean> jigsawList2 = imageBean4 != null ? imageBean4.getJigsawList() : null;
                                    Intrinsics.checkNotNull(jigsawList2);
                                    // Marks, in place, the piece matching the current image id and
                                    // copies all pieces in order into the list for the jigsaw
                                    // page. For example, pieces X and Y with current id X give X
                                    // (finished), Y.
                                    for (ImageBean imageBean5 : jigsawList2) {
                                        String id = imageBean5.getId();
                                        ImageBean imageBean6 = progressFinishedActivity2.imageBean;
                                        if (Intrinsics.areEqual(id, imageBean6 != null ? imageBean6.getId() : null)) {
                                            imageBean5.setFinished(true);
                                        }
                                        arrayList.add(imageBean5);
                                    }
                                    JigsawFinishedActivity.Companion companion = JigsawFinishedActivity.companion;
                                    ImageBean imageBean3 = progressFinishedActivity2.imageBean;
                                    String jigsawCollectionId = imageBean3 != null ? imageBean3.getJigsawCollectionId() : null;
                                    // An absent collection id is passed as an empty string.
                                    if (jigsawCollectionId == null) {
                                        jigsawCollectionId = "";
                                    }
                                    companion.start(progressFinishedActivity2, arrayList, true, jigsawCollectionId);
                                    progressFinishedActivity2.closePage();
                                    i = 1;
                                }
                            }
                        }
                        // No jigsaw page was opened, so showRewardDialog runs and then handleExit.
                        if (i == 0) {
                            progressFinishedActivity2.showRewardDialog();
                            progressFinishedActivity2.handleExit();
                        }
                    }
                } else {
                    progressFinishedActivity2.closePage();
                }
                return;
            case 1:
                ProgressFinishedActivity2 progressFinishedActivity23 = this.activity;
                Unit unit2 = (Unit) obj;
                ProgressFinishedActivity2.Launcher launcher2 = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity23, "this$0");
                // Save action; the Unit value carries no data.
                progressFinishedActivity23.saveImage();
                return;
            default:
                ProgressFinishedActivity2 progressFinishedActivity24 = this.activity;
                Unit unit3 = (Unit) obj;
                ProgressFinishedActivity2.Launcher launcher3 = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity24, "this$0");
                // The flag is cleared at once, so later events show no second dialog until it is
                // set again. isChallenge2Rewarded records that the reward was given.
                if (progressFinishedActivity24.isProgress2Animated) {
                    progressFinishedActivity24.isProgress2Animated = false;
                    progressFinishedActivity24.isChallenge2Rewarded = true;
                    ActivityProgressFinished2Binding activityProgressFinished2Binding = progressFinishedActivity24.binding;
                    if (activityProgressFinished2Binding == null) {
                        // An unset binding throws UninitializedPropertyAccessException before any
                        // state is shown.
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    // The reward view is hidden before the dialog is shown.
                    activityProgressFinished2Binding.challengeLayout.rewardView.setVisibility(View.GONE);
                    DailyChallengeRewardDialog.Companion companion2 = DailyChallengeRewardDialog.companion;
                    FragmentManager supportFragmentManager = progressFinishedActivity24.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    companion2.show(supportFragmentManager);
                    return;
                }
                return;
        }
    }

    public FinishedJigsawConsumer(ProgressFinishedActivity2 progressFinishedActivity2, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity2;
    }
}
