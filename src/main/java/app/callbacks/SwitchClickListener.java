/*
 * Routes clicks by kind. Kind 0 passes a banner's data to the banner adapter's listener. Kind 1
 * closes a MessageDialog and then runs its optional action. Kind 2 sends an item click to the
 * provider that a BaseProviderMultiAdapter yields through B() for the holder's view type. Other
 * kinds forward the content-info view, its action and the clicked view to Ad.d.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import color.by.number.coloring.pictures.bean.BannerBean;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

import app.dialog2.MessageDialog;
import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.ContentInfoIconAction;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BannerImageAdapter bannerImageAdapter = (BannerImageAdapter) this.target;
                BannerBean bannerBean = (BannerBean) this.argument;
                Intrinsics.checkNotNullParameter(bannerImageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bannerBean, "$data");
                BannerImageAdapter.OnBannerClickListener onBannerClickListener = bannerImageAdapter.listener;
                // With no listener set, the tap is ignored.
                if (onBannerClickListener != null) {
                    onBannerClickListener.onBannerClick(bannerBean);
                    return;
                }
                return;
            case 1:
                MessageDialog messageDialog = (MessageDialog) this.target;
                Runnable runnable = (Runnable) this.argument;
                MessageDialog.Companion companion = MessageDialog.Companion;
                Intrinsics.checkNotNullParameter(messageDialog, "this$0");
                // Dismiss runs first, so the optional action runs after the dialog has been asked
                // to close; a null action just closes it.
                messageDialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 2:
                RecyclerView.ViewHolder viewHolder = (BaseViewHolder) this.target;
                BaseProviderMultiAdapter providerAdapter = (BaseProviderMultiAdapter) this.argument;
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(providerAdapter, "this$0");
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                // -1 means the holder is no longer bound to an adapter position, so the click is
                // dropped instead of indexing the data list with -1.
                if (bindingAdapterPosition != -1) {
                    // With a header the data index is one less, so binding position 4 maps to
                    // getData() index 3.
                    int position = bindingAdapterPosition - (providerAdapter.hasHeaderLayout() ? 1 : 0);
                    int itemViewType = viewHolder.getItemViewType();
                    BaseItemProvider itemProvider = (BaseItemProvider) providerAdapter.B().get(itemViewType);
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    Object item = providerAdapter.getData().get(position);
                    // Throws NullPointerException when no provider is found for the view type.
                    Objects.requireNonNull(itemProvider);
                    itemProvider.onClick((BaseViewHolder) viewHolder, view, item, position);
                    return;
                }
                return;
            default:
                Ad.d((PNAPIContentInfoView) this.target, (ContentInfoIconAction) this.argument, view);
                return;
        }
    }
}
