/*
 * Binds the subscription screen. inflate builds activity_new_subscribe, and bind resolves twelve
 * views, throwing with the resource name of the first one missing. The six benefit rows are
 * includes wrapped by ItemSubscribeBenefitBinding, and the three plan cards are includes wrapped
 * by ItemSubscribePlanBinding. The top bar goes through LayoutTopBarBinding, and only the price
 * hint and the button background are bound directly as views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout activity_new_subscribe that the callers use. */
class ActivityNewSubscribeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val fifthBenefit: ItemSubscribeBenefitBinding,
    @JvmField val firstBenefit: ItemSubscribeBenefitBinding,
    @JvmField val fourthBenefit: ItemSubscribeBenefitBinding,
    @JvmField val monthlyPlan: ItemSubscribePlanBinding,
    @JvmField val priceHint: TextView,
    @JvmField val secondBenefit: ItemSubscribeBenefitBinding,
    @JvmField val sixthBenefit: ItemSubscribeBenefitBinding,
    @JvmField val thirdBenefit: ItemSubscribeBenefitBinding,
    @JvmField val vSubBtnBg: FrameLayout,
    @JvmField val viewTopBar: LayoutTopBarBinding,
    @JvmField val weeklyPlan: ItemSubscribePlanBinding,
    @JvmField val yearlyPlan: ItemSubscribePlanBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNewSubscribeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityNewSubscribeBinding {
            // The parent only lends its layout params; the view is added to it on the next line,
            // and only when attachToParent is true and parent is not null.
            val rootView = inflater.inflate(R.layout.activity_new_subscribe, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityNewSubscribeBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.fifth_benefit
            run {
                // A benefit row is found as a plain View and then wrapped by its include binding;
                // a missing row exits the run block before any binding is built for it.
                val fifthBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val fifthBenefit = ItemSubscribeBenefitBinding.bind(fifthBenefitView)
                id = R.id.first_benefit
                val firstBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val firstBenefit = ItemSubscribeBenefitBinding.bind(firstBenefitView)
                id = R.id.fourth_benefit
                val fourthBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val fourthBenefit = ItemSubscribeBenefitBinding.bind(fourthBenefitView)
                id = R.id.monthly_plan
                val monthlyPlanView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // The plan cards follow the same two steps through ItemSubscribePlanBinding;
                // weekly_plan and yearly_plan are the last lookups.
                val monthlyPlan = ItemSubscribePlanBinding.bind(monthlyPlanView)
                id = R.id.price_hint
                val priceHint = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.second_benefit
                val secondBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val secondBenefit = ItemSubscribeBenefitBinding.bind(secondBenefitView)
                id = R.id.sixth_benefit
                val sixthBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val sixthBenefit = ItemSubscribeBenefitBinding.bind(sixthBenefitView)
                id = R.id.third_benefit
                val thirdBenefitView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val thirdBenefit = ItemSubscribeBenefitBinding.bind(thirdBenefitView)
                id = R.id.v_sub_btn_bg
                val vSubBtnBg = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
                id = R.id.view_top_bar
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                id = R.id.weekly_plan
                val weeklyPlanView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val weeklyPlan = ItemSubscribePlanBinding.bind(weeklyPlanView)
                id = R.id.yearly_plan
                val yearlyPlanView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val yearlyPlan = ItemSubscribePlanBinding.bind(yearlyPlanView)
                // The root cast expects a LinearLayout, so any other root element ends in a
                // ClassCastException instead of the missing-view error below.
                return ActivityNewSubscribeBinding(rootView as LinearLayout, fifthBenefit, firstBenefit, fourthBenefit, monthlyPlan, priceHint, secondBenefit, sixthBenefit, thirdBenefit, vSubBtnBg, viewTopBar, weeklyPlan, yearlyPlan)
            }
            // The run block only returns from bind after every lookup succeeds, so reaching this
            // line means one returned null, and the message names the id that did.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
