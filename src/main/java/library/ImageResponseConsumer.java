/*
 * An RxJava consumer for CategoryFragment's image list request. Variant 0 handles a failure: it
 * sets a "no results / try again" status view as the adapter's empty view and marks load-more as
 * failed. Any other variant passes the ImageResponse to setImgListResp.
 */
package library;

import android.content.Context;
import android.view.View;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ImageResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.placeholder.StatusPlaceholder;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ImageResponseConsumer implements Consumer {
   // 0: loading failed, anything else: image list received
   public final int variant;
   public final CategoryFragment fragment;

   public ImageResponseConsumer(CategoryFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final void accept(Object value) {
      switch (this.variant) {
      case 0: {
         CategoryFragment fragment = this.fragment;
         Throwable error = (Throwable) value;
         CategoryFragment.Companion companion = CategoryFragment.Companion;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         Context context = fragment.getContext();
         // checkNotNull throws NullPointerException if the fragment was detached before the error
         // arrived.
         Intrinsics.checkNotNull(context);
         String message = context.getResources().getString(R.string.no_filter_results_2);
         Intrinsics.checkNotNullExpressionValue(message, "resources.getString(stringResId)");
         Context context1 = fragment.getContext();
         Intrinsics.checkNotNull(context1);
         String actionText = context1.getResources().getString(R.string.try_again);
         Intrinsics.checkNotNullExpressionValue(actionText, "resources.getString(stringResId)");
         // If createStatusView returns null, the adapter keeps its current empty view.
         View view = fragment.createStatusView(message, R.mipmap.placeholder_empty, actionText, 0, null);
         if (view != null) {
            BaseQuickAdapter adapter = fragment.adapter;
            if (adapter != null) {
               adapter.setEmptyView(view);
            }
         }

         BaseQuickAdapter adapter = fragment.adapter;
         if (adapter != null) {
            // The failure is reported to the load-more module even when the status view could not
            // be built.
            adapter.getLoadMoreModule().loadMoreFail();
         }
         return;
      }
      default: {
         CategoryFragment fragment = this.fragment;
         ImageResponse response = (ImageResponse) value;
         CategoryFragment.Companion companion = CategoryFragment.Companion;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         Intrinsics.checkNotNullExpressionValue(response, "it");
         // Non-null is checked here because the response goes straight into the fragment's state.
         fragment.setImgListResp(response);
         return;
      }
      }
   }
}
