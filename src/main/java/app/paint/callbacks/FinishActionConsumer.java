/*
 * Dispatches RxJava events for a ProgressFinishedActivity by a mode number fixed at construction.
 * Mode 0 reloads the page's region list on a Long tick, and mode 1 handles the back action. Mode 2
 * logs a share event and starts a download check that is given a dialog action. Mode 3 opens the
 * collection finish page when a collection is fully finished, and any other mode takes a Throwable
 * and drops it. Every branch reads and writes fields of the one activity, so imageBean,
 * stateHolder and the flags must be ready before the streams fire. A value of the wrong type for
 * the mode throws ClassCastException.
 */
package app.paint.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleFinishActivity;
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;

import com.safedk.android.utils.Logger;

import app.data.RegionCache;

import app.paint.EventTracker;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import userimage.UserImageHelper;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class FinishActionConsumer implements Consumer {
    /**
     * Selects the branch of accept. Values 0 to 3 each have their own branch, and every other
     * value falls to the Throwable branch.
     */
    public final int mode;
    public final ProgressFinishedActivity activity;

    @Override
    public final void accept(Object obj) {
        // Shared scratch value. It is the finished-image count in mode 3 and the "jigsaw page
        // opened" flag in mode 1, and each call starts it at 0.
        int i = 0;
        switch (this.mode) {
            case 0:
                ProgressFinishedActivity progressFinishedActivity = this.activity;
                Long l = (Long) obj;
                ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity, "this$0");
                RegionCache regionCache = progressFinishedActivity.stateHolder;
                ImageBean imageBean = progressFinishedActivity.imageBean;
                // Replaces regionInfos with the cached regions for the current image id, and
                // queries with null when imageBean is unset. The Long tick value is ignored.
                progressFinishedActivity.regionInfos = regionCache.queryByImageId(imageBean != null ? imageBean.getId() : null);
                return;
            case 1:
                ProgressFinishedActivity progressFinishedActivity2 = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity.Companion companion2 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                // Set before any branch, so it stays true even when the page is not closed here.
                progressFinishedActivity2.backToParent = true;
                // Outside the paint flow the page just closes. Inside it, a reward dialog shown by
                // showRewardDialogIfNeeded ends the handling.
                if (progressFinishedActivity2.isFromPaintPage) {
                    if (!progressFinishedActivity2.showRewardDialogIfNeeded()) {
                        if (progressFinishedActivity2.isFromPaintPage) {
                            ImageBean imageBean1 = progressFinishedActivity2.imageBean;
                            if ((imageBean1 != null ? imageBean1.getJigsawList() : null) != null) {
                                ImageBean imageBean2 = progressFinishedActivity2.imageBean;
                                List<ImageBean> jigsawList;
                                // True only for a non-null image whose jigsaw list has at least
                                // one piece. An empty list falls through to the achievement
                                // dialog.
                                boolean z = imageBean2 != null && (jigsawList = imageBean2.getJigsawList()) != null && !jigsawList.isEmpty();
                                // a finished jigsaw piece opens the jigsaw result page
                                if (z) {
                                    ArrayList<ImageBean> arrayList = new ArrayList<>();
                                    ImageBean imageBean4 = progressFinishedActivity2.imageBean;
                                    List<ImageBean> jigsawList2 = imageBean4 != null ? imageBean4.getJigsawList() : null;
                                    Intrinsics.checkNotNull(jigsawList2);
                                    // Rebuilds the piece list in order and marks, in place, the
                                    // piece whose id equals the current image's id. For pieces A,
                                    // B and C with current id B, the list passed on is A, B
                                    // (finished), C.
                                    for (ImageBean imageBean5 : jigsawList2) {
                                        String id = imageBean5.getId();
                                        ImageBean imageBean6 = progressFinishedActivity2.imageBean;
                                        if (Intrinsics.areEqual(id, imageBean6 != null ? imageBean6.getId() : null)) {
                                            imageBean5.setFinished(true);
                                        }
                                        arrayList.add(imageBean5);
                                    }
                                    JigsawFinishedActivity.Companion companion3 = JigsawFinishedActivity.companion;
                                    ImageBean imageBean3 = progressFinishedActivity2.imageBean;
                                    String jigsawCollectionId = imageBean3 != null ? imageBean3.getJigsawCollectionId() : null;
                                    // A missing collection id is sent as an empty string.
                                    if (jigsawCollectionId == null) {
                                        jigsawCollectionId = "";
                                    }
                                    // The jigsaw page is started before this page closes, and i
                                    // becomes 1 so the achievement dialog is skipped.
                                    companion3.start(progressFinishedActivity2, arrayList, true, jigsawCollectionId);
                                    progressFinishedActivity2.closePage();
                                    i = 1;
                                }
                            }
                        }
                        // Reached when no jigsaw page was opened: the achievement dialog is shown
                        // first, then handleBackExit runs.
                        if (i == 0) {
                            progressFinishedActivity2.showAchievementDialog();
                            progressFinishedActivity2.handleBackExit();
                            return;
                        }
                        return;
                    }
                    return;
                }
                progressFinishedActivity2.closePage();
                return;
            case 2:
                ProgressFinishedActivity progressFinishedActivity4 = this.activity;
                Unit unit2 = (Unit) obj;
                ProgressFinishedActivity.Companion companion4 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity4, "this$0");
                // The tracker singleton is created on first use.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    ImageBean imageBean7 = progressFinishedActivity4.imageBean;
                    // imageBean must be set here. A null image throws before the event is logged
                    // or the job is launched.
                    Intrinsics.checkNotNull(imageBean7);
                    String key = imageBean7.getKey();
                    Bundle bundle = new Bundle();
                    bundle.putString("imageKey", key);
                    eventTracker.logEvent("image_share", bundle);
                }
                ShowDialogAction showDialogAction = new ShowDialogAction(progressFinishedActivity4);
                // The job runs in the activity's lifecycle scope on the main dispatcher, so it is
                // cancelled with the activity. ShowDialogAction is passed to it along with the
                // activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(progressFinishedActivity4), Dispatchers.getMain(), CoroutineStart.DEFAULT, new CheckDownloadImageInfoJob(progressFinishedActivity4, showDialogAction, null));
                return;
            case 3:
                ProgressFinishedActivity progressFinishedActivity5 = this.activity;
                CollectionPuzzleListBean collectionPuzzleListBean = (CollectionPuzzleListBean) obj;
                ProgressFinishedActivity.Companion companion5 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity5, "this$0");
                // Unlike CollectionPuzzleConsumer, this branch updates no text and checks no flag.
                // It opens the finish page whenever the count equals the list size.
                if (!collectionPuzzleListBean.getImageList().isEmpty()) {
                    // count the images of the collection that are already finished
                    for (Object next : collectionPuzzleListBean.getImageList()) {
                        if (UserImageHelper.instance.allFinishImageMap.containsKey(((ImageBean) next).getId())) {
                            i++;
                            // Stops the int counter from wrapping into a negative count.
                            if (i < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // With 4 images all in allFinishImageMap, i is 4 and
                    // CollectionPuzzleFinishActivity opens with the bean as the "data" extra. With
                    // 3 of 4 finished, nothing happens.
                    if (collectionPuzzleListBean.getImageList().size() == i) {
                        Intent intent = new Intent(progressFinishedActivity5, CollectionPuzzleFinishActivity.class);
                        intent.putExtra("data", collectionPuzzleListBean);
                        startActivitySafely(progressFinishedActivity5, intent);
                    }
                }
                return;
            default:
                ProgressFinishedActivity progressFinishedActivity6 = this.activity;
                // Errors from the stream end here, after the null check on the activity, and
                // nothing else is done with them.
                Throwable throwable = (Throwable) obj;
                ProgressFinishedActivity.Companion companion6 = ProgressFinishedActivity.companion;
                Intrinsics.checkNotNullParameter(progressFinishedActivity6, "this$0");
                return;
        }
    }

    public FinishActionConsumer(ProgressFinishedActivity progressFinishedActivity, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity;
    }

    // SafeDK wrapper around Context.startActivity that logs the call and skips a null intent
    public static void startActivitySafely(Context context, Intent intent) {
        // Logging happens before the null check, so a null intent is logged but not started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
