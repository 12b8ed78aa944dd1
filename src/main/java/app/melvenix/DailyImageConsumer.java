/*
 * Handles RxJava emissions for a DailyImageListActivity, with the type field choosing the
 * reaction. Type 0 takes the value as a Unit signal and closes the activity. Any other type takes
 * it as a Throwable from a failed request. In that case it swaps the list's empty view for the
 * activity's error view, marks load-more as failed and logs the error.
 */
package app.melvenix;

import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.Unit;
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class DailyImageConsumer implements Consumer {
    public final int type;
    public final DailyImageListActivity activity;

    @Override
    public final void accept(Object value) {
        DailyImageListActivity activity;
        int initialValue;
        // Only 0 is matched explicitly, so every other type value falls into the error branch and
        // the value must then be a Throwable or the cast throws ClassCastException.
        switch (this.type) {
            case 0:
                activity = this.activity;
                Unit unit = (Unit) value;
                initialValue = DailyImageListActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                activity = this.activity;
                Throwable error = (Throwable) value;
                initialValue = DailyImageListActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BaseQuickAdapter adapter = activity.adapter;
                // The adapter field may still be null, so each step re-reads it and skips that
                // step instead of failing.
                if (adapter != null) {
                    adapter.setEmptyView(activity.getErrorView());
                }

                adapter = activity.adapter;
                if (adapter != null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                }

                // Logs at warning level under a fixed tag, with a fixed prefix joined to the error
                // text, and then also prints the stack trace.
                LogUtils.log(LogUtils.W, "DailyDateFragment", unnamed.LogMessageFormatter.format(error, unnamed.LogBuilder.create("请求发现数据错误 ")));
                error.printStackTrace();
        }
    }

    public DailyImageConsumer(DailyImageListActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
