/*
 * A single class implements many single-method callback interfaces, each treating the
 * constructor's arg1 and arg2 as its own captured values. The callbacks cast arg1 and arg2 to the
 * types they need, so the caller must supply the argument types that match the interface it
 * registers the object for. Only invoke looks at kind. The billing, popup, color, item click and
 * consent handlers hold app logic, while the rest forward their arguments to static methods of
 * media and ad SDK classes.
 */
package app.melvenix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import color.by.number.coloring.pictures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import analytics.AnalyticsLogger;
import app.billing.GooglePayHelper;
import app.billing.LaunchBillingFlowCoroutine;
import app.callbacks.PaintColorAdapter;
import app.core.PerformanceTracker;
import app.dialog2.ActivityPopupDialog;
import kotlin.collections.CollectionsKt;
import app.paint.InactivityTimer;
import app.ui2.DateHeaderAdapter;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.bean.ActivityPopup;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import color.by.number.coloring.pictures.view.PaintView;

import com.applovin.exoplayer2.ac_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;
import com.google.common.base.Preconditions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function1;
import app.callbacks2.ActionDispatcher;
import consent.ConsentManager;

import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class MultiCallback implements OnItemClickListener, PaintColorAdapter.SelectionListener, Function, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2, com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, ConsentInformation.OnConsentInfoUpdateSuccessListener, ProductDetailsResponseListener, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory {
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        // Expects arg1 to be the GooglePayHelper and arg2 the product id. The query counts as
        // successful whenever the response code is 0, even with an empty product list, and as
        // failed for any other code.
        GooglePayHelper helper = (GooglePayHelper) this.arg1;
        String produceId = (String) this.arg2;
        GooglePayHelper.Companion companion = GooglePayHelper.companion;
        Intrinsics.checkNotNullParameter(helper, "this$0");
        Intrinsics.checkNotNullParameter(produceId, "$produceId");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // The value returned for purchase_query is passed to logResult at the end together with
        // the outcome.
        long queryStart = PerformanceTracker.stop("purchase_query");
        int responseCode = billingResult.getResponseCode();
        boolean success = false;
        if (responseCode == 0) {
            // The list is cast to ArrayList, and only element 0 is used when several products come
            // back.
            ArrayList detailsList = (ArrayList) productDetailsList;
            if (detailsList.size() > 0) {
                Object first = detailsList.get(0);
                Intrinsics.checkNotNullExpressionValue(first, "productDetailsList[0]");
                ProductDetails productDetails = (ProductDetails) first;
                PerformanceTracker.start("purchase_launch");
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                paramsBuilder.setProductDetails(productDetails);
                // A one-time product's offer token is set first; for a subscription, the first
                // subscription offer's token replaces it when non-null.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails());
                    paramsBuilder.setOfferToken(productDetails.getOneTimePurchaseOfferDetails().getOfferToken());
                }

                // subscriptions take the token of their first offer
                if (TextUtils.equals(productDetails.getProductType(), "subs")) {
                    List offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null) {
                        // Takes offers.get(0) whenever the list is non-null, so an empty offer
                        // list throws IndexOutOfBoundsException here.
                        ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) offers.get(0);
                        if (offer != null) {
                            String offerToken = offer.getOfferToken();
                            if (offerToken != null) {
                                paramsBuilder.setOfferToken(offerToken);
                            }
                        }
                    }
                }
                // Each check throws NullPointerException with its message if the builder lacks the
                // details or an offer token, e.g. a subscription whose first offer has a null
                // token.
                Preconditions.checkNotNull(paramsBuilder.getProductDetails(), "ProductDetails is required for constructing ProductDetailsParams.");
                Preconditions.checkNotNull(paramsBuilder.getOfferToken(), "offerToken is required for constructing ProductDetailsParams.");
                List productParamsList = CollectionsKt.listOf(paramsBuilder.build());
                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                flowBuilder.setProductDetailsParamsList(new ArrayList<>(productParamsList));
                // Subscriptions launch LaunchBillingFlowCoroutine on a main scope with the IO
                // dispatcher, giving it a query builder set to subs; other product types launch
                // the billing flow directly.
                if (TextUtils.equals(productDetails.getProductType(), "subs")) {
                    QueryPurchasesParams.Builder queryBuilder = QueryPurchasesParams.newBuilder();
                    queryBuilder.setProductType("subs");
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new LaunchBillingFlowCoroutine(helper, queryBuilder, flowBuilder).invoke(continuation));
                } else {
                    helper.launchBillingFlow(flowBuilder);
                }
            }

            success = true;
        }

        AnalyticsLogger.INSTANCE.logResult("purchase_query", success, queryStart, produceId);
    }

    @Override
    public final Object apply(Object arg) throws InterruptedException, ExecutionException {
        FragmentManager fragmentManager = (FragmentManager) this.arg1;
        ActivityPopup data = (ActivityPopup) this.arg2;
        ActivityPopup popup = (ActivityPopup) arg;
        Intrinsics.checkNotNullParameter(data, "$data");
        Fragment fragment = fragmentManager.findFragmentByTag("Series picture Recommendation");
        ActivityPopupDialog dialog;
        if (fragment != null) {
            dialog = (ActivityPopupDialog) fragment;
        } else {
            dialog = new ActivityPopupDialog();
            dialog.popupData = data;
        }

        ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
        ColorPaintApplication application = ColorPaintApplication.instance;
        Intrinsics.checkNotNull(application);
        // submit().get() blocks until the bitmap is ready, so this function must run off the main
        // thread; a failed load surfaces as the declared ExecutionException.
        Bitmap bitmap = (Bitmap) ((FutureTarget) Glide.with(application).asBitmap().load(data.getCover()).submit()).get();
        Intrinsics.checkNotNullExpressionValue(bitmap, "imgBitmap");
        dialog.imgBitmap = bitmap;
        return dialog;
    }

    /**
     * Resets the inactivity timer on every call, then returns true only when the view is not
     * mid-paint and the painting is not completed. For a non-null info on an unfinished painting
     * it also sets the current color, e.g. number 3 selects index 2. A null info changes nothing
     * but yields the same result.
     */
    public final boolean onColorSelected(ColorInfo info) {
        PaintActivity activity = (PaintActivity) this.arg1;
        ColoringSurefaceView paintView = (ColoringSurefaceView) this.arg2;
        PaintActivity.Companion companion = PaintActivity.Companion;
        InactivityTimer timer = activity.inactivityTimer;
        if (timer != null) {
            timer.reset();
        }
        boolean selected;
        if (paintView.isPainting) {
            selected = false;
        } else {
            boolean completed;
            if (info == null) {
                completed = activity.paintCompleted;
            } else {
                if (!activity.paintCompleted) {
                    // color numbers start at 1, color indices at 0
                    paintView.setCurrentColor(info.number - 1);
                }
                completed = activity.paintCompleted;
            }
            selected = !completed;
        }
        return selected;
    }

    /** The name PaintColorAdapter and ClickDispatcher call onColorSelected by. */
    public final boolean applyPaintColor(ColorInfo info) {
        return onColorSelected(info);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseQuickAdapter listAdapter = (DateHeaderAdapter) this.arg1;
        DailyImageListActivity activity = (DailyImageListActivity) this.arg2;
        int initialValue = DailyImageListActivity.INITIAL_VALUE;
        ImageBean bean = (ImageBean) listAdapter.getData().get(position);
        bean.setModule("discovery");
        bean.setRowId(activity.getDailyId());
        if (listAdapter.getItemViewType(position) == 1) {
            PaintView paintView = (PaintView) view.findViewById(R.id.paintView);
            if (paintView != null) {
                paintView.openImage(activity, bean);
            }
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Activity context = (Activity) this.arg1;
        Function1 loadAdListener = (Function1) this.arg2;
        ConsentInformation consentInformation = ConsentManager.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        if (consentInformation.isConsentFormAvailable()) {
            ConsentManager manager = ConsentManager.instance;
            UserMessagingPlatform.loadConsentForm(context, new ActionDispatcher(manager, loadAdListener, context, 5), new androidx.activity.result.a_2(loadAdListener));
        } else {
            loadAdListener.invoke(Boolean.TRUE);
        }
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 3, 4, 9, 10 and 11 each pick their own static target, and any other kind falls to
        // the last one; each branch casts arg1 and arg2 and forwards them with the listener.
        switch (this.kind) {
            case 3:
                com.applovin.exoplayer2.a.a_2.c((com.applovin.exoplayer2.a.b_2.a_2) this.arg1, (String) this.arg2, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.W((com.applovin.exoplayer2.a.b_2.a_2) this.arg1, (ac_2) this.arg2, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 9:
                DefaultAnalyticsCollector.t((AnalyticsListener.EventTime) this.arg1, (MediaLoadData) this.arg2, (AnalyticsListener) listener);
                return;
            case 10:
                DefaultAnalyticsCollector.k((AnalyticsListener.EventTime) this.arg1, (MediaMetadata) this.arg2, (AnalyticsListener) listener);
                return;
            case 11:
                DefaultAnalyticsCollector.R((AnalyticsListener.EventTime) this.arg1, (String) this.arg2, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.h0((AnalyticsListener.EventTime) this.arg1, (PlaybackException) this.arg2, (AnalyticsListener) listener);
                return;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Forwards both stored arguments and the created activity, cast to the waterfall list
        // activity type, to a static method.
        com.applovin.impl.mediation.debugger.ui.a.d_2.b((com.applovin.impl.mediation.debugger.b.a.a_2) this.arg1, (com.applovin.impl.sdk.n_2) this.arg2, (MaxDebuggerAdUnitWaterfallsListActivity) activity);
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
        // Forwards arg1, arg2, the item and the cell to a static method of the class that arg1 is
        // cast to.
        com.applovin.impl.mediation.debugger.ui.f.a_2.a((com.applovin.impl.mediation.debugger.ui.f.a_2) this.arg1, (com.applovin.impl.sdk.n_2) this.arg2, item, cell);
    }

    /**
     * Only invoke uses kind. Both arguments are stored as given and cast on use, so a mismatch
     * shows up as a ClassCastException when the callback fires, not here.
     */
    public MultiCallback(Object arg1, Object arg2, int kind) {
        super();
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final List create(int rendererIndex, TrackGroup group, int[] formatSupports) {
        // Passes the stored parameters and string, plus the renderer index, group and format
        // support flags, to DefaultTrackSelector.d and returns its list.
        return (DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.arg1, (String) this.arg2, rendererIndex, group, formatSupports));
    }
}
