package app.melvenix;

import base.EmptyValue;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import color.by.number.coloring.pictures.view.GiftView;
import databinding.ExploreCollectionDetailBinding;
import popup.BubblePopup;
import reactive.ValueConsumer;
import runtime.NullChecks;

/**
 * Type 0 finishes the activity. Any other type shows the bubble popup anchored on the gift view.
 */
public final class GiftViewConsumer implements ValueConsumer {
    public final int type;
    public final ExploreCollectionDetailActivity activity;

    @Override
    public final void accept(Object value) {
        ExploreCollectionDetailActivity activity;
        switch (this.type) {
            case 0:
                activity = this.activity;
                EmptyValue unit = (EmptyValue) value;
                ExploreCollectionDetailActivity.Launcher launcher = ExploreCollectionDetailActivity.launcher;
                NullChecks.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                activity = this.activity;
                EmptyValue clickUnit = (EmptyValue) value;
                BubblePopup.BubblePopupCreator creator = BubblePopup.CREATOR;
                // The binding must be initialized by now, or this throws before any popup is
                // shown.
                ExploreCollectionDetailBinding binding = activity.binding;
                if (binding != null) {
                    GiftView giftView = binding.giftView;
                    NullChecks.checkNotNullExpressionValue(giftView, "mBinding.giftView");
                    BubblePopup.BubblePopupCreator.show(activity, giftView, 2131558817, 0, 8);
                    return;
                }

                NullChecks.throwUninitializedPropertyAccessException("mBinding");
                throw null;
        }
    }

    public GiftViewConsumer(ExploreCollectionDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
