/*
 * Dispatches clicks for many unrelated views through one listener type, chosen by kind. Kind 0
 * logs a bonus-card event and opens a fixed web page. Kind 1 switches the subscribe screen to the
 * weekly trial plan, and kind 2 closes a fullscreen dialog fragment. Kinds 3 to 11 and the default
 * pass the target and the clicked view to a method called through the target's own class. The
 * target must match the class its kind casts to, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity;

import com.inmobi.media.s4_2;
import com.vungle.ads.NativeAd;

import io.bidmachine.media3.ui.PlayerControlView;

import java.util.Arrays;

import net.pubnative.lite.sdk.views.CloseableContainer;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;

import analytics.AnalyticsLogger;
import databinding.ActivityNewSubscribeBinding;
import app.dialog2.FullscreenDialogFragment;
import app.mine.LinkUtils;
import app.paint.EventTracker;
import kotlin.jvm.internal.Intrinsics;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction.
     */
    public final int kind;
    public final Object target;

    public MultiClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                View cardView = (View) this.target;
                Intrinsics.checkNotNullParameter(cardView, "$this_apply");
                // Creates the shared EventTracker on first use, so the event below is logged even
                // if nothing created the tracker earlier.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker eventTracker = EventTracker.instance;
                if (eventTracker != null) {
                    eventTracker.logEvent("bonus_card_click", null);
                }
                // Uses the card view's context, so the page opens from whatever screen hosts the
                // card.
                LinkUtils.openUrl(cardView.getContext(), "https://www.facebook.com/100000000000000/posts/100000000000000/");
                return;
            case 1:
                NewSubscribeActivity newSubscribeActivity = (NewSubscribeActivity) this.target;
                NewSubscribeActivity.Launcher launcher = NewSubscribeActivity.launcher;
                Intrinsics.checkNotNullParameter(newSubscribeActivity, "this$0");
                // Stores the weekly free-trial SKU in skuMonthlyDefault, which the analytics call
                // below reports as the selected plan.
                newSubscribeActivity.skuMonthlyDefault = newSubscribeActivity.skuWeeklyFreeTrial;
                ActivityNewSubscribeBinding activityNewSubscribeBinding = newSubscribeActivity.binding;
                // An unset binding makes the helper throw UninitializedPropertyAccessException, so
                // the following throw is never reached.
                if (activityNewSubscribeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView = activityNewSubscribeBinding.priceHint;
                Object[] objArr = new Object[1];
                // Builds the hint from the price the weekly plan card already shows, passed as the
                // single format argument of sub_price_hint.
                objArr[0] = activityNewSubscribeBinding.weeklyPlan.tvPrice.getText().toString();
                String string = newSubscribeActivity.getResources().getString(R.string.sub_price_hint, Arrays.copyOf(objArr, 1));
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(stringResId, *formatArgs)");
                textView.setText(string);
                newSubscribeActivity.highlightPlan(0);
                AnalyticsLogger.INSTANCE.logSkuSelected(newSubscribeActivity.adFree, newSubscribeActivity.skuMonthlyDefault, true);
                return;
            case 2:
                FullscreenDialogFragment fullscreenDialogFragment = (FullscreenDialogFragment) this.target;
                FullscreenDialogFragment.Companion companion = FullscreenDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(fullscreenDialogFragment, "this$0");
                // Dismisses only while the fragment is added, so a detached fragment is left
                // alone. The state-loss variant still closes the dialog if the host's state was
                // already saved.
                if (fullscreenDialogFragment.isAdded()) {
                    fullscreenDialogFragment.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 3:
                com.applovin.impl.adview.activity.b.a_2.e((com.applovin.impl.adview.activity.b.a_2) this.target, view);
                return;
            case 4:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.b((com.applovin.impl.mediation.debugger.ui.testmode.a_2) this.target,
                        view);
                return;
            case 5:
                s4_2.a((s4_2) this.target, view);
                return;
            case 6:
                NativeAd.e((NativeAd) this.target, view);
                return;
            case 7:
                PlayerControlView.a((PlayerControlView) this.target, view);
                return;
            case 8:
                PlayerControlView.e_2.a((PlayerControlView.e_2) this.target, view);
                return;
            case 9:
                io.bidmachine.rendering.internal.view.c_2.b((io.bidmachine.rendering.internal.view.c_2) this.target, view);
                return;
            case 10:
                CloseableContainer.a((CloseableContainer) this.target, view);
                return;
            case 11:
                PNAPIContentInfoView.c((PNAPIContentInfoView) this.target, view);
                return;
            // Covers kind 12 and any other value not matched above.
            default:
                HyBidEndCardView.b((HyBidEndCardView) this.target, view);
                return;
        }
    }
}
