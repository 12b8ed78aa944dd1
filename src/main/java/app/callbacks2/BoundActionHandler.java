/*
 * Another multi-purpose callback holder whose int kind and three captured values decide what each
 * listener method does. Its onLoadMore fetches the next page either for a collection row (kind 0)
 * or for the daily image list (any other kind). On success each response goes to a loaded callback
 * that updates the adapter; on failure it goes to a fail callback. The activity-created and click
 * methods ignore kind and forward the captured values to static debugger helpers.
 */
package app.callbacks2;

import android.app.Activity;

import app.ui2.ExploreCollectionAdapter2;
import app.ui2.ExploreDayImageAdapter;

import color.by.number.coloring.pictures.bean.CollectionData;
import color.by.number.coloring.pictures.bean.DailyBean;
import color.by.number.coloring.pictures.bean.ExploreBean;

import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import network.ApiClient;
import network.ColorApi;
import network.ResponseTransformer;

/** Bound action handler */
public final class BoundActionHandler
    implements OnLoadMoreListener,
    com.applovin.impl.sdk.utils.b_2.a_2,
    com.applovin.impl.mediation.debugger.ui.d.d_2.a_2
{
  // selects which of the captured actions this instance performs
  public final int kind;

  /**
   * Holds the adapter for load-more actions; the debugger methods cast it to another type.
   */
  public final Object extra;
  public final Object payload;
  public final Object target;

  @Override
  public final void onLoadMore()
  {
    // Kind 0 pages a collection row; every other kind pages the daily list.
    switch (this.kind)
    {
      case 0: {
          ExploreCollectionPod explorePod = (ExploreCollectionPod) target;
          ExploreBean exploreBean = (ExploreBean) payload;
          ExploreCollectionAdapter2 resultRefCallback = (ExploreCollectionAdapter2) extra;

          Intrinsics.checkNotNullParameter(explorePod, "this$0");
          Intrinsics.checkNotNullParameter(exploreBean, "$item");
          Intrinsics.checkNotNullParameter(resultRefCallback, "$this_apply");

          String collectionId = exploreBean.getId();
          CollectionData data = exploreBean.getCollection();
          Intrinsics.checkNotNull(data);
          // The collection's skip becomes the request offset. A row must carry collection data,
          // otherwise the not-null check throws.
          int offset = data.getSkip();

          CollectionLoadCallback directionRef = new CollectionLoadCallback(resultRefCallback, exploreBean);
          CollectionLoadMoreFailCallback failCallback = new CollectionLoadMoreFailCallback(resultRefCallback);
          Intrinsics.checkNotNullParameter(collectionId, "rowId");

          // Requests 10 more items. Failures reach ResultConsumer kind 0, which runs the fail
          // callback and then logs a warning.
          ApiClient.INSTANCE.getApi().getCollectionData(
              collectionId,
                  10, offset)
              .compose(ResponseTransformer.transformer())
              .subscribe(new LoadedConsumer(directionRef, 0), new ResultConsumer(failCallback, 0)
          );
          return;
        }

      default: {
          DailyPod dailyPod = (DailyPod) target;
          ExploreBean buttonItem = (ExploreBean) payload;
          ExploreDayImageAdapter successRefCallback = (ExploreDayImageAdapter) extra;

          Intrinsics.checkNotNullParameter(dailyPod, "this$0");
          Intrinsics.checkNotNullParameter(buttonItem, "$item");
          Intrinsics.checkNotNullParameter(successRefCallback, "$this_apply");

          DailyBean dailyData = buttonItem.getDaily();
          Intrinsics.checkNotNull(dailyData);
          // The daily data's skip is used as the start index of the next request.
          int startIdx = dailyData.getSkip();

          MelveNixCallback loadCallback = new MelveNixCallback(successRefCallback, buttonItem);
          MelveNixMoreFailCallback loadMoreFailCallback = new MelveNixMoreFailCallback(successRefCallback);
          // Unlike the collection branch, no row id is sent: the daily list is requested with 31
          // and the start index.
          ApiClient.INSTANCE.getApi().getDailyList(31, startIdx).compose(ResponseTransformer.transformer()).subscribe(new SuccessConsumer(loadCallback, 0), new FailureConsumer(loadMoreFailCallback, 0));
        }
    }
  }

  /**
   * Argument order is target, payload, extra, which differs from ActionDispatcher's target, owner,
   * payload.
   */
  public BoundActionHandler(Object target, Object payload, Object extra, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
    this.extra = extra;
  }

  /**
   * Forwards the three captured values and the new activity, cast to the waterfall keywords
   * screen, to a static helper.
   */
  @Override
  public final void onActivityCreated(Activity activity)
  {
    com.applovin.impl.mediation.debugger.ui.a.c_2.b(
        (com.applovin.impl.mediation.debugger.b.a.a_2)target,
        (com.applovin.impl.mediation.debugger.ui.d.a_2)payload,
        (com.applovin.impl.sdk.n_2) extra,
        (MaxDebuggerWaterfallKeywordsActivity)activity
    );
  }

  /**
   * Here payload is cast to a List and passed on with the clicked item and action.
   */
  @Override
  public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 action)
  {
    com.applovin.impl.mediation.debugger.ui.a.d_2.a(
        (com.applovin.impl.mediation.debugger.ui.a.d_2)target, (List)payload,
        (com.applovin.impl.sdk.n_2) extra, item, action
    );
  }
}
