/*
 * Shows a per-item hint layout on long press, and makes it the one hint view that the adapter
 * tracks.
 */
package app.callbacks;

import android.view.View;

import color.by.number.coloring.pictures.bean.ImageBean;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final ImageListAdapter owner;
    public final View layout;
    public final ImageBean item;

    public ImageLongClickListener(ImageListAdapter imageListAdapter, View view, ImageBean imageBean) {
        this.owner = imageListAdapter;
        this.layout = view;
        this.item = imageBean;
    }

    @Override
    public final boolean onLongClick(View view) {
        ImageListAdapter imageListAdapter = this.owner;
        View longClickLayout = this.layout;
        if (imageListAdapter.isHintShown) {
            // hideHint runs before hintView is overwritten, while the adapter still refers to the
            // earlier hint.
            imageListAdapter.hideHint();
        }
        imageListAdapter.isHintShown = true;
        imageListAdapter.hintView = longClickLayout;
        longClickLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the long press.
        return true;
    }
}
