/*
 * Handles a click on a recommended picture, delivered as an RxJava Consumer of Unit. It resolves
 * the item's data position, notifies the adapter and tags the item with the adapter's sourceTag.
 * It then either opens the picture through PaintView.openImage or starts the unlock flow. The
 * unlock flow shows an ImageDialog2 when the int stored under account_diamond_consume is at least
 * the item's diamond cost, and a DiamondStoreDialog otherwise.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core.KvStore;
import app.core.ViewUtilsKt;
import app.dialog2.DiamondStoreDialog;
import app.dialog2.ImageDialog2;
import color.by.number.coloring.pictures.R;
import com.blankj.utilcode.util.LogUtils;
import app.paint.callbacks.DelayedActionCallback;
import app.paint.callbacks.PurchaseCallback;
import app.paint.callbacks.RunnableWrapper;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import color.by.number.coloring.pictures.view.PaintView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PaintItemConsumer implements Consumer {
    public final BaseViewHolder holder;
    public final RecommendImageAdapter adapter;
    public final ImageBean item;

    public PaintItemConsumer(BaseViewHolder baseViewHolder, RecommendImageAdapter recommendImageAdapter, ImageBean imageBean) {
        this.holder = baseViewHolder;
        this.adapter = recommendImageAdapter;
        this.item = imageBean;
    }

    @Override
    public final void accept(Object obj) {
        BaseViewHolder baseViewHolder = this.holder;
        RecommendImageAdapter recommendImageAdapter = this.adapter;
        ImageBean imageBean = this.item;
        // The Unit value carries nothing; only the arrival of the event matters.
        Unit unit = (Unit) obj;
        Intrinsics.checkNotNullParameter(baseViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(recommendImageAdapter, "this$0");
        Intrinsics.checkNotNullParameter(imageBean, "$item");
        LogUtils.log(LogUtils.V, "------asd", "点击了  ");
        int adapterPosition = baseViewHolder.getAdapterPosition();
        // -1 means the holder has no adapter position, for instance while its item is being
        // removed, so the click is dropped.
        if (adapterPosition != -1) {
            // A header takes adapter position 0, so with a header present adapter position 3 maps
            // to data index 2.
            int position = adapterPosition - (recommendImageAdapter.hasHeaderLayout() ? 1 : 0);
            View view = baseViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
            recommendImageAdapter.setOnItemClick(view, position);
            imageBean.setModule(recommendImageAdapter.sourceTag);
            ProgressFinishedActivity2 progressFinishedActivity2 = recommendImageAdapter.activity;
            if (progressFinishedActivity2 == null) {
                return;
            }
            // Free images and already unlocked ones open directly
            if (!ViewUtilsKt.isNullOrZero(imageBean.getDiamond()) ? recommendImageAdapter.lockedImageIds.contains(imageBean.getId()) : true) {
                PaintView.openImage((PaintView) baseViewHolder.getView(R.id.paintView), progressFinishedActivity2, imageBean, false, null, 12);
                return;
            }
            ProgressFinishedActivity2 hostActivity = recommendImageAdapter.activity;
            if (hostActivity == null) {
                return;
            }
            // Kind 0 of BackgroundTaskRunnable gets the holder, activity, item and adapter. It is
            // wrapped in RunnableWrapper and handed to the dialog callback rather than run here.
            BackgroundTaskRunnable backgroundTaskRunnable = new BackgroundTaskRunnable(baseViewHolder, progressFinishedActivity2, imageBean, recommendImageAdapter, 0);
            String thumbnail = imageBean.getThumbnail();
            // Each check throws NullPointerException on a missing thumbnail or cost, since the
            // dialog needs both.
            Intrinsics.checkNotNull(thumbnail);
            Integer diamond = imageBean.getDiamond();
            Intrinsics.checkNotNull(diamond);
            int intValue = diamond.intValue();
            RunnableWrapper runnableWrapper = new RunnableWrapper(backgroundTaskRunnable);
            // The stored int defaults to 0, so with nothing saved any positive cost leads to the
            // store dialog. For example, a cost of 30 with 50 stored shows ImageDialog2, and with
            // 10 stored it shows the store.
            if (KvStore.Companion.getInstance().getInt("account_diamond_consume", 0) >= intValue) {
                ImageDialog2.Companion companion = ImageDialog2.Companion;
                FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                companion.showImage(supportFragmentManager, thumbnail, intValue, new DelayedActionCallback(runnableWrapper, intValue));
                return;
            }
            new DiamondStoreDialog(hostActivity, new PurchaseCallback(hostActivity)).show();
        }
    }
}
