/*
 * Handles Unit emissions for ExploreCollectionDetailActivity, with type choosing the action: 0
 * closes the screen, 1 starts a diamond unlock, and any other value handles a claimed gift. The
 * unlock receives a callback that removes deleted images using a copy of the activity's image id
 * list. The gift branch vibrates, shows a centered toast, hides the gift view and then starts the
 * activity's initial load. That branch needs mBinding to be set.
 */
package app.melvenix;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.core.ViewUtilsKt;
import kotlin.Unit;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import databinding.ActivityCollectionDetailBinding;
import com.blankj.utilcode.util.VibrateUtils;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ExploreDetailConsumer implements Consumer {
    public final int type;
    public final ExploreCollectionDetailActivity activity;

    @Override
    public final void accept(Object value) {
        ExploreCollectionDetailActivity activity;
        ExploreCollectionDetailActivity.Launcher launcher;
        Unit unit;
        switch (this.type) {
            case 0:
                activity = this.activity;
                unit = (Unit) value;
                launcher = ExploreCollectionDetailActivity.launcher;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                activity = this.activity;
                unit = (Unit) value;
                launcher = ExploreCollectionDetailActivity.launcher;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Price choice: when isNullOrZero reports the collection discount as unset, the
                // full diamond price is charged, otherwise the discounted price; e.g. a discount
                // of 0 with price 30 charges 30. The callback passes a fresh ArrayList copy of the
                // image ids, not the activity's own list.
                activity.unlockImage(null, ViewUtilsKt.isNullOrZero(Integer.valueOf(activity.getCollectionImgDiscount())) ? activity.getDiamondPrice() : activity.getDiamondDisCount(), () -> { ExploreCollectionDetailActivity.removeDeletedImages(activity, new java.util.ArrayList<>(activity.getImageIds())); return Unit.INSTANCE; });
                return;
            default:
                activity = this.activity;
                unit = (Unit) value;
                // A 50 ms vibration comes before the centered toast with its fixed text.
                VibrateUtils.vibrate(50);
                Toast toast = Toast.makeText(activity, "成功领取奖励", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                ActivityCollectionDetailBinding binding = activity.mBinding;

                if (binding != null) {
                    View giftView = binding.giftView;
                    Intrinsics.checkNotNullExpressionValue(giftView, "mBinding.giftView");
                    giftView.setVisibility(View.GONE);
                    // The initial load runs only on the bound path, after the gift view is set to
                    // GONE.
                    ExploreCollectionDetailActivity.launchInitialLoad(activity);
                    return;
                }

                // Without a binding this branch throws rather than returning, so it must only fire
                // after the activity has bound its layout.
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
        }
    }

    public ExploreDetailConsumer(ExploreCollectionDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
