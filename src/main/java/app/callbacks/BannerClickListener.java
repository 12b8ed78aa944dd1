/*
 * Handles a tap on a collection item. Kind 0 casts its adapter to DetailCollectionAdapter and its
 * argument to the tapped ImageBean. It first closes any long-press layout that the adapter tracks
 * through isHintShown and hintView, the same pair LongClickListener opens, and then shows a
 * RecommendDialog for the item on the adapter's activity. Any other kind does nothing.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import color.by.number.coloring.pictures.bean.ImageBean;

import com.youth.banner.adapter.BannerAdapter;

import app.dialog2.RecommendDialog;
import kotlin.jvm.internal.Intrinsics;

public final class BannerClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Cast to the tapped ImageBean only for kind 0; other kinds never read it.
     */
    public final Object argument;

    public BannerClickListener(RecyclerView.Adapter adapter, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.argument = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailCollectionAdapter imageGridAdapter = (DetailCollectionAdapter) this.adapter;
                ImageBean imageBean = (ImageBean) this.argument;
                Intrinsics.checkNotNullParameter(imageGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(imageBean, "$item");
                boolean hintShown = imageGridAdapter.isHintShown;
                // Stays null when the adapter has no activity, which skips the show below.
                Dialog dialog = null;
                // An open long-click layout is hidden
                // before the dialog opens.
                if (hintShown) {
                    imageGridAdapter.isHintShown = false;
                    View hintView = imageGridAdapter.hintView;
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                }
                Activity activity = imageGridAdapter.activity;
                // A finishing activity gets no dialog, but the layout has already been hidden.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                // Read again after the finishing check. If it is null, no dialog is built and the
                // tap only closed the layout.
                FragmentActivity fragmentActivity = imageGridAdapter.activity;
                if (fragmentActivity != null) {
                    dialog = new RecommendDialog(imageBean, fragmentActivity);
                }
                if (dialog != null) {
                    dialog.show();
                    return;
                }
                return;
            default:
                // the banner library's own item click (its adapter sets it up; the app builds only kind 0)
                return;
        }
    }
}
