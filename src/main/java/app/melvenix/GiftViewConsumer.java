/*
 * Handles Unit emissions for ExploreCollectionDetailActivity. Type 0 closes the activity, and any
 * other type shows a gift tip bubble anchored to the gift view. The bubble branch reads mBinding
 * and throws an uninitialized-property error if it is still null. It can therefore only run after
 * the activity has bound its layout.
 */
package app.melvenix;

import color.by.number.coloring.pictures.R;
import kotlin.Unit;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import color.by.number.coloring.pictures.view.GiftView;
import databinding.ActivityCollectionDetailBinding;
import popup.BubblePopup;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class GiftViewConsumer implements Consumer {
    public final int type;
    public final ExploreCollectionDetailActivity activity;

    @Override
    public final void accept(Object value) {
        ExploreCollectionDetailActivity activity;
        switch (this.type) {
            case 0:
                activity = this.activity;
                Unit unit = (Unit) value;
                ExploreCollectionDetailActivity.Launcher launcher = ExploreCollectionDetailActivity.launcher;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                activity = this.activity;
                Unit clickUnit = (Unit) value;
                BubblePopup.BubblePopupCreator creator = BubblePopup.CREATOR;
                ActivityCollectionDetailBinding binding = activity.mBinding;
                if (binding != null) {
                    GiftView giftView = binding.giftView;
                    Intrinsics.checkNotNullExpressionValue(giftView, "mBinding.giftView");
                    // The popup uses the bubble_gift_tip layout and is anchored to the gift view
                    // taken from the binding; the trailing 0 is passed through as given.
                    BubblePopup.BubblePopupCreator.show(activity, giftView, R.layout.bubble_gift_tip, 0);
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
        }
    }

    public GiftViewConsumer(ExploreCollectionDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
