package app.melvenix;

import adapter.BaseListAdapter;
import base.EmptyValue;
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity;
import logging.Logger2;
import reactive.ValueConsumer;
import runtime.NullChecks;

/**
 * Type 0 finishes the activity. Any other type handles a load error.
 */
public final class DailyImageConsumer implements ValueConsumer {
    public final int type;
    public final DailyImageListActivity activity;

    @Override
    public final void accept(Object value) {
        DailyImageListActivity activity;
        int initialValue;
        switch (this.type) {
            case 0:
                activity = this.activity;
                EmptyValue unit = (EmptyValue) value;
                initialValue = DailyImageListActivity.INITIAL_VALUE;
                NullChecks.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                activity = this.activity;
                Throwable error = (Throwable) value;
                initialValue = DailyImageListActivity.INITIAL_VALUE;
                NullChecks.checkNotNullParameter(activity, "this$0");
                BaseListAdapter adapter = activity.adapter;
                // With a null adapter, the UI steps are skipped, but the error is still logged and
                // printed.
                if (adapter != null) {
                    adapter.setEmptyView(activity.getErrorView());
                }

                adapter = activity.adapter;
                if (adapter != null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                }

                Logger2.log(5, "DailyDateFragment", unnamed.LogMessageFormatter.withMessage(error, unnamed.LogBuilder.builder("请求发现数据错误 ")));
                error.printStackTrace();
        }
    }

    public DailyImageConsumer(DailyImageListActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
