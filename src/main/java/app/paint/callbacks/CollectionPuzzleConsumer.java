/*
 * Reacts to a CollectionPuzzleListBean delivered for a ProgressFinishedActivity2. It counts how
 * many images of the collection appear as keys in UserImageHelper's allFinishImageMap and writes
 * that count into the page's countText view. When every image is finished and launchFinish is
 * false, it opens CollectionPuzzleFinishActivity with the bean under the "data" extra. An empty
 * image list leaves the screen untouched. The activity's binding must be set before a bean
 * arrives, or accept throws.
 */
package app.paint.callbacks;

import android.content.Context;
import android.content.Intent;

import kotlin.collections.CollectionsKt;

import bindings.ActivityProgressFinished2Binding;

import kotlin.jvm.internal.Intrinsics;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleFinishActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import com.safedk.android.utils.Logger;

import io.reactivex.rxjava3.functions.Consumer;

import userimage.UserImageHelper;

public final class CollectionPuzzleConsumer implements Consumer {
    public final ProgressFinishedActivity2 activity;
    /**
     * When true, the finish page is never opened and only the count text is updated.
     */
    public final boolean launchFinish;

    @Override
    public final void accept(Object obj) {
        ProgressFinishedActivity2 progressFinishedActivity2 = this.activity;
        boolean z = this.launchFinish;
        CollectionPuzzleListBean collectionPuzzleListBean = (CollectionPuzzleListBean) obj;
        ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
        Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
        if (!collectionPuzzleListBean.getImageList().isEmpty()) {
            // count the images of the collection that are already finished
            int i = 0;
            for (Object next : collectionPuzzleListBean.getImageList()) {
                // An image counts when its id is a key of allFinishImageMap. For five images with
                // three such ids, the text gets 3 and no page opens.
                if (UserImageHelper.instance.allFinishImageMap.containsKey(((ImageBean) next).getId())) {
                    i++;
                    // Stops the int counter from wrapping past Integer.MAX_VALUE into a negative
                    // count.
                    if (i < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            ActivityProgressFinished2Binding activityProgressFinished2Binding = progressFinishedActivity2.binding;
            if (activityProgressFinished2Binding != null) {
                activityProgressFinished2Binding.countText.setText(progressFinishedActivity2.getResources().getString(R.string.c_dc_text, Integer.valueOf(i)));
                // The page opens only when the count equals the list size, as with 5 finished out
                // of 5, and only when launchFinish is false.
                if (!z && collectionPuzzleListBean.getImageList().size() == i) {
                    Intent intent = new Intent(progressFinishedActivity2, CollectionPuzzleFinishActivity.class);
                    intent.putExtra("data", collectionPuzzleListBean);
                    startActivitySafely(progressFinishedActivity2, intent);
                    return;
                }
                return;
            }
            // Reached only when binding is null, and raises UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
    }

    public CollectionPuzzleConsumer(ProgressFinishedActivity2 progressFinishedActivity2, boolean z) {
        this.activity = progressFinishedActivity2;
        this.launchFinish = z;
    }

    // SafeDK wrapper around Context.startActivity that logs the call and skips a null intent
    public static void startActivitySafely(Context context, Intent intent) {
        // The log line is written before the null check, so a null intent is still logged but
        // never started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
