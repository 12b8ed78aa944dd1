/*
 * Opens the long-press layout of a grid item. Kind 0 works on a DetailCollectionAdapter and every
 * other kind on a RecommendImageAdapter, and both paths run the same steps. The adapter's
 * isHintShown flag and hintView field track the one layout currently open. The previous layout is
 * hidden before the pressed item's layout is recorded and made visible. BannerClickListener clears
 * the same pair for DetailCollectionAdapter on a tap.
 */
package app.callbacks;

import android.view.View;

import color.by.number.coloring.pictures.bean.ImageBean;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final BaseQuickAdapter adapter;
    /**
     * The per-item layout made visible on a long press; the parameter check below rejects null.
     */
    public final View longClickLayout;
    public final ImageBean item;

    public LongClickListener(BaseQuickAdapter listAdapter, View view, ImageBean imageBean, int i) {
        this.kind = i;
        this.adapter = listAdapter;
        this.longClickLayout = view;
        this.item = imageBean;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                DetailCollectionAdapter imageGridAdapter = (DetailCollectionAdapter) this.adapter;
                View gridLayout = this.longClickLayout;
                ImageBean imageBean = this.item;
                Intrinsics.checkNotNullParameter(imageGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(gridLayout, "$longClickLayout");
                Intrinsics.checkNotNullParameter(imageBean, "$item");
                boolean hintShown = imageGridAdapter.isHintShown;
                // Hides the previously shown layout before this one is shown.
                if (hintShown) {
                    imageGridAdapter.isHintShown = false;
                    View previousGridLayout = imageGridAdapter.hintView;
                    if (previousGridLayout != null) {
                        previousGridLayout.setVisibility(View.GONE);
                    }
                }
                // Recording the new layout only after hiding the old one keeps at most one layout
                // visible per adapter. Pressing the same item twice hides and then shows the same
                // view.
                imageGridAdapter.isHintShown = true;
                imageGridAdapter.hintView = gridLayout;
                gridLayout.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the view's click listener is not also
                // fired when the finger lifts.
                return true;
            default:
                RecommendImageAdapter recommendImageAdapter = (RecommendImageAdapter) this.adapter;
                View recommendLayout = this.longClickLayout;
                ImageBean recommendItem = this.item;
                Intrinsics.checkNotNullParameter(recommendImageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(recommendLayout, "$longClickLayout");
                Intrinsics.checkNotNullParameter(recommendItem, "$item");
                boolean recommendHintShown = recommendImageAdapter.isHintShown;
                // isHintShown is true here exactly while hintView is shown. The old layout is hidden
                // before the new one takes over.
                if (recommendHintShown) {
                    recommendImageAdapter.isHintShown = false;
                    View previousRecommendLayout = recommendImageAdapter.hintView;
                    if (previousRecommendLayout != null) {
                        previousRecommendLayout.setVisibility(View.GONE);
                    }
                }
                // Runs the same steps as kind 0 on the recommendation adapter's own flag and view,
                // so the two adapters track their open layouts independently.
                recommendImageAdapter.isHintShown = true;
                recommendImageAdapter.hintView = recommendLayout;
                recommendLayout.setVisibility(View.VISIBLE);
                return true;
        }
    }
}
