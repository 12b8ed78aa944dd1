/*
 * Handles a click on an image list row: it turns the holder's position into a data position,
 * reports it through the adapter's item-click path, tags the image with the adapter's module, and
 * opens it in the row's paint view.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.view.PaintView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.blankj.utilcode.util.LogUtils;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

public final class ItemClickConsumer implements Consumer<Unit> {
    public final BaseViewHolder holder;
    public final ImageListAdapter owner;
    public final ImageBean item;

    public ItemClickConsumer(BaseViewHolder baseViewHolder, ImageListAdapter imageListAdapter, ImageBean imageBean) {
        this.holder = baseViewHolder;
        this.owner = imageListAdapter;
        this.item = imageBean;
    }

    @Override
    public final void accept(Unit unit) {
        BaseViewHolder holder = this.holder;
        ImageListAdapter owner = this.owner;
        ImageBean item = this.item;
        LogUtils.log(LogUtils.V, "------asd", "点击了  ");
        int adapterPosition = holder.getAdapterPosition();
        // RecyclerView reports -1 when the holder is no longer bound to a position, so such a
        // click is dropped.
        if (adapterPosition != -1) {
            int i = adapterPosition;
            // a header row shifts the data position by one
            if (owner.hasHeaderLayout()) {
                i = adapterPosition - 1;
            }
            View view2 = holder.itemView;
            owner.setOnItemClick(view2, i);
            // The module is set before opening, so the item carries the adapter's tag when the
            // paint view receives it.
            item.setModule(owner.tag);
            FragmentActivity activity = owner.activity;
            // Without an activity, the item-click callback and the module tag still run, but no
            // image is opened.
            if (activity == null) {
                return;
            }
            ((PaintView) holder.getView(R.id.paintView)).openImage(activity, item);
        }
    }
}
