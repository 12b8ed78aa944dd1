/*
 * Bundles several small callbacks into one object that stores three captured values and an int
 * kind, then casts and forwards them from whichever listener method the calling library invokes.
 * onItemClick, invoke and onLoadMore read the values according to kind. The consent, scheduler and
 * debugger methods ignore kind and rely only on the field layout. Item clicks on explore rows
 * either log and open a collection detail screen or open a daily image in its PaintView.
 * onLoadMore requests the next page of jigsaw items for a row.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;

import app.ui2.ExploreCollectionAdapter2;
import app.ui2.ExploreDayImageAdapter;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.CollectionBean;
import color.by.number.coloring.pictures.bean.ExploreBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.JigsawData;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import color.by.number.coloring.pictures.view.PaintView;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.paint.EventTracker;

import consent.ConsentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.source.LoadEventInfo;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import privacy.ConsentDismissedListener;

import network.ApiClient;
import network.ColorApi;
import network.ResponseTransformer;

/** Callback action dispatcher */
public final class ActionDispatcher
    implements OnItemClickListener,
      OnLoadMoreListener,
      com.applovin.exoplayer2.l.p_2.a_2,
      com.applovin.impl.mediation.debugger.ui.d.d_2.a_2,
      UserMessagingPlatform.OnConsentFormLoadSuccessListener,
      SynchronizationGuard.CriticalSection,
      ListenerSet.Event
{
  // selects which of the captured actions this instance performs
  public final int kind;
  /**
   * Holds the enclosing pod, a callback or a context, depending on which interface method reads
   * it.
   */
  public final Object owner;

  /**
   * Usually the bound data item, such as the ExploreBean of the row or the Activity used for the
   * consent form.
   */
  public final Object payload;
  /**
   * Usually the adapter or manager that the action works on; each method casts it to its own
   * expected type.
   */
  public final Object target;

  /**
   * Generic form: the caller must pass the kind that matches the interface method that will be
   * called, because every method casts the fields without checking.
   */
  public ActionDispatcher(Object target, Object owner, Object payload, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.owner = owner;
    this.payload = payload;
  }

  /**
   * Kind 1 lands in the default branch of onItemClick, which opens the clicked daily image.
   */
  public ActionDispatcher(ExploreDayImageAdapter target, ExploreBean payload, DailyPod owner)
  {
    this.kind = 1;
    this.target = target;
    this.payload = payload;
    this.owner = owner;
  }

  /**
   * Kind 2 binds a jigsaw row and is the form that onLoadMore expects.
   */
  public ActionDispatcher(JigsawPodDelegate owner, ExploreBean payload, ExploreCollectionAdapter2 target)
  {
    this.kind = 2;
    this.target = target;
    this.payload = payload;
    this.owner = owner;
  }

  /**
   * Ignores kind and always casts with the kind-2 layout, so only a dispatcher built by the jigsaw
   * constructor works here.
   */
  @Override
  public final void onLoadMore()
  {
    final JigsawPodDelegate owner = (JigsawPodDelegate) this.owner;
    final ExploreBean item = (ExploreBean) this.payload;
    final ExploreCollectionAdapter2 target = (ExploreCollectionAdapter2) this.target;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    Intrinsics.checkNotNullParameter(target, "$this_apply");

    final String rowId = item.getId();
    final JigsawData jigsaw = item.getJigsaw();
    Intrinsics.checkNotNull(jigsaw);
    // The skip stored on the row's JigsawData is sent as the offset, so the request continues
    // after the items the row already holds.
    final int skip = jigsaw.getSkip();

    final JigsawLoadedCallback loadedCallback = new JigsawLoadedCallback(target, item);
    final JigsawRefreshCallback refreshCallback = new JigsawRefreshCallback(target);
    Intrinsics.checkNotNullParameter(rowId, "rowId");
    // Asks the API for this row with count 10 from skip. Results go through the shared
    // transformer, then to SuccessConsumer kind 2, which feeds the loaded callback. Errors go to
    // the refresh callback.
    ApiClient.INSTANCE.getApi().getJigsaw(rowId, 10, skip).compose(ResponseTransformer.transformer()).subscribe(new SuccessConsumer(loadedCallback, 2), new androidx.core.view.inputmethod.a_2(refreshCallback, 0));
  }

  @Override
  public final void onItemClick(BaseQuickAdapter adapter, View view, int index)
  {
    // Kind 0 handles a click on a collection cover; every other kind handles a click on a daily
    // image.
    switch (kind)
    {
      case 0: {
          ExploreCollectionAdapter2 payload = (ExploreCollectionAdapter2) target;
          ExploreCollectionPod pod = (ExploreCollectionPod) owner;
          ExploreBean item = (ExploreBean) this.payload;
          Intrinsics.checkNotNullParameter(payload, "$this_apply");
          Intrinsics.checkNotNullParameter(pod, "this$0");
          Intrinsics.checkNotNullParameter(item, "$item");
          Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
          Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");

          // The clicked position indexes the adapter's current data list, so the list must not
          // change between binding and the click.
          CollectionBean collection = (CollectionBean)payload.getData().get(index);
          // Creates the shared tracker lazily on first use, so the null check that follows can
          // only fail if another thread clears it.
          if (EventTracker.instance == null) {
            EventTracker.instance = new EventTracker();
          }

          EventTracker tracker = EventTracker.instance;
          if (tracker != null) {
            tracker.logExploreCoverClick(collection.getCover(), collection.getId(), 1);
          }

          // Opens the detail screen from the adapter's context, passing the clicked collection,
          // the source value 1 and the id of the explore row it came from.
          ExploreCollectionDetailActivity.launcher.start(payload.getContext(), collection, 1, item.getId());
          return;
        }

      default: {
          ExploreDayImageAdapter thisX = (ExploreDayImageAdapter)target;
          ExploreBean ring = (ExploreBean) payload;
          DailyPod object = (DailyPod) owner;

          Intrinsics.checkNotNullParameter(thisX, "$this_apply");
          Intrinsics.checkNotNullParameter(ring, "$item");
          Intrinsics.checkNotNullParameter(object, "this$0");
          Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
          Intrinsics.checkNotNullParameter(view, "view");

          // Marks the image with the module name and the row id before opening it, so the paint
          // screen receives its origin along with the image data.
          ImageBean numbers = (ImageBean)thisX.getData().get(index);
          numbers.setModule("discovery");
          numbers.setRowId(ring.getId());

          // The lookup runs inside the clicked item view. The not-null check throws if that layout
          // has no paint view.
          View paintViewCandidate = view.findViewById(R.id.paintView);
          Intrinsics.checkNotNullExpressionValue(paintViewCandidate, "view.findViewById<PaintView>(R.id.pv)");
          PaintView paintView = (PaintView)paintViewCandidate;

          androidx.fragment.app.FragmentActivity activity = object.getActivity();
          // Opens the image through the pod's activity; isToday is passed so the paint view can
          // tell today's image from older ones.
          paintView.openImage(activity, numbers, numbers.isToday());
          return;
        }
    }
  }

  @Override
  public final void onConsentFormLoadSuccess(ConsentForm consentForm)
  {
    // In this layout target is the ConsentManager, owner is the callback that takes a Boolean, and
    // payload is the Activity that hosts the form.
    final ConsentManager object = (ConsentManager)target;
    final Function1 adListener = (Function1) owner;
    final Activity context = (Activity) payload;

    Intrinsics.checkNotNullParameter(object, "this$0");
    Intrinsics.checkNotNullParameter(adListener, "$loadAdListener");
    Intrinsics.checkNotNullParameter(context, "$context");
    Intrinsics.checkNotNullExpressionValue(consentForm, "it");
    // The loaded form is saved before the status is read, so the REQUIRED branch below can show it
    // from the static field.
    ConsentManager.consentForm = consentForm;

    ConsentInformation informationInstance = ConsentManager.consentInformation;
    if (informationInstance != null) {
      // Consent was already obtained, so ads can load at once without showing the form.
      if (informationInstance.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
        adListener.invoke(Boolean.TRUE);
      } else {
        ConsentInformation currentInformation = ConsentManager.consentInformation;
        if (currentInformation == null) {
          Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
          return;
        }
        // Consent is required, so the form is shown and ConsentDismissedListener reports the
        // result. No other status calls the ad listener here.
        if (currentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
          ConsentForm consentF = ConsentManager.consentForm;
          if (consentF != null) {
            consentF.show(context, new ConsentDismissedListener(adListener, context));
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("consentForm");
            return;
          }
        }
      }
      return;
    }
    else {
      // Reached when consent information was never set before the form loaded.
      Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
      return;
    }
  }

  /**
   * Runs inside the synchronization guard and returns the result of the scheduler step for the
   * captured scheduler, transport context and event.
   */
  @Override
  public final Object execute()
  {
    return DefaultScheduler.b((DefaultScheduler)target, (TransportContext)owner, (EventInternal)payload);
  }


  /**
   * ListenerSet calls this once per registered listener. Kind 3 and kind 7 use their own static
   * helpers, and every other kind reports a format and decoder reuse evaluation.
   */
  @Override
  public final void invoke(Object listener)
  {
    switch (kind)
    {
      case 3: {
          com.applovin.exoplayer2.a.a_2.M((com.applovin.exoplayer2.a.b_2.a_2)target, (com.applovin.exoplayer2.h.j_2) owner, (com.applovin.exoplayer2.h.m_2) payload, (com.applovin.exoplayer2.a.b_2)listener);
          return;
        }
      case 7: {
          DefaultAnalyticsCollector.w((AnalyticsListener.EventTime)target, (LoadEventInfo) owner, (MediaLoadData) payload, (AnalyticsListener)listener);
          return;
        }
      default: {
          DefaultAnalyticsCollector.L((AnalyticsListener.EventTime)target, (Format) owner, (DecoderReuseEvaluation) payload, (AnalyticsListener)listener);
          return;
        }
    }
  }

  /**
   * Forwards the captured values, followed by the clicked item and action, to a single static
   * handler.
   */
  @Override
  public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 action)
  {
    com.applovin.impl.mediation.debugger.ui.a.c_2.d((com.applovin.impl.mediation.debugger.ui.a.c_2)target, (com.applovin.impl.sdk.n_2)owner, (com.applovin.impl.mediation.debugger.b.a.a_2)payload, item, action);
  }
}
