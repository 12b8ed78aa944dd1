/*
 * Consumer that, for any item it receives, hides the paint view's lock image when present, takes
 * diamonds from the wallet, and posts an open event for the stored image and list.
 */
package app.animation;

import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.view.PaintView;

import java.util.List;

import com.blankj.utilcode.util.LogUtils;

import wallet.DiamondWallet;

public final class UnlockSuccessConsumer implements Consumer {
    public final PaintView paintView;
    public final int index;
    public final ImageBean imageInfo;
    public final List jigsawList;

    public UnlockSuccessConsumer(PaintView paintView, int index, ImageBean imageBean, List list) {
        this.paintView = paintView;
        this.index = index;
        this.imageInfo = imageBean;
        this.jigsawList = list;
    }

    @Override
    public final void accept(Object obj) {
        LogUtils.log(LogUtils.V, "--00-", "\u89e3\u9501\u6210\u529f");
        View lockView = this.paintView.getLockImage();
        if (lockView != null) {
            lockView.setVisibility(View.GONE);
        }
        // The value in index is passed negated, so an index of 5 calls addDiamonds(-5); the open
        // event follows with flag true.
        DiamondWallet.addDiamonds(-this.index);
        this.paintView.postOpenEvent(this.imageInfo, this.jigsawList, true);
    }
}
