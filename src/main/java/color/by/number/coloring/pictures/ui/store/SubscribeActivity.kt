/*
 * Shows a subscription screen with three plans (weekly, monthly and yearly), a list of benefit
 * notices and a subscribe button that starts billing for the chosen plan. createContentView
 * inflates the layout and builds the binding, and it must run before initData or bindListeners use
 * that binding. initData fills the notice list and applies each entry of
 * ColorPaintApplication.activitySubscriptions to one plan's texts, SKU and frame backgrounds, then
 * preselects monthly. onClick records the chosen plan's SKU and description and calls
 * updateSelection to repaint the backgrounds. The subscribe button passes selectedSku to
 * GooglePayHelper, and the nested PurchaseListener marks the user subscribed when a known product
 * is reported.
 */
package color.by.number.coloring.pictures.ui.store

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.SubscirbeNoticeListItem
import color.by.number.coloring.pictures.view.CenterLineTextView

import base.BaseActivity

import databinding.ActivitySubscribeBinding

import adapter.SubscribeNoticeAdapter

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import app.billing.GooglePayHelper

import analytics.AnalyticsLogger

import app.core.KvStore

import com.android.billingclient.api.Purchase
import com.jakewharton.rxbinding4.view.clicks

/**
 * Implements View.OnClickListener itself, so the three plan containers share one onClick that
 * dispatches on the view id.
 */
class SubscribeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in initData, and the subscribe click handler reads it, so initData has to run
     * before that button can be tapped.
     */
    lateinit var googlePayHelper: GooglePayHelper

    // background of each plan when it is selected / not selected
    var bgLeftSelected = R.mipmap.sub_frame_left_selected
    /**
     * The left pair belongs to the weekly plan, the middle pair to monthly and the right pair to
     * yearly. initData may replace any pair with the frame 1, 2 or 3 variant named by the config.
     */
    var bgLeftUnselected = R.mipmap.sub_frame_left_normal
    var bgMiddleSelected = R.mipmap.sub_frame_1_selected
    var bgMiddleUnselected = R.mipmap.sub_frame_1_normal
    var bgRightSelected = R.mipmap.sub_frame_3_selected
    var bgRightUnselected = R.mipmap.sub_frame_3_normal

    /**
     * Default SKUs, each replaced by the sku of a config entry with the matching period.
     * PurchaseListener compares products against fixed literals, not against these fields.
     */
    var yearlySku: String ="sub.yearly"
    var monthlySku: String ="sub.monthly"
    var weeklySku: String ="sub.weekly.free.trial"

    /**
     * The SKU sent to billing when subscribe is tapped. initData sets it to monthlySku and onClick
     * updates it.
     */
    var selectedSku: String="sub.monthly"
    /**
     * Description shown in tvTrialDesc for each plan. An empty string makes updateSelection hide
     * that view. weeklyS starts with the trial text and is cleared if the weekly config has
     * free_trial 0.
     */
    var weeklyS: String=""
    var monthlyS: String=""
    var yearlyS: String=""

    /**
     * Backs the notice adapter. initData appends six items to it and never clears it.
     */
    var noticeItems = ArrayList<SubscirbeNoticeListItem>()
    lateinit var binding:ActivitySubscribeBinding


    /**
     * Looks up each required child in turn and sets id just before each lookup. A missing view
     * leaves the run block through return@run with id still naming it, and the throw below reports
     * it. For example, if tv_monthly_footer is absent, the message ends with that view's resource
     * name.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_subscribe, null, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.iv_sub_close
        run {
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.tv_trial_desc
            val tvTrialDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_sub_title
            // Fetched only to require that the view exists. The result is not passed to the
            // binding, and the same holds for ll_sub_plans below.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ll_sub_plans
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_activity_pay_monthly
            val rlMonthly = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.rl_subscribe
            val rlSubscribe = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.ll_activity_pay_weekly
            val rlWeekly = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.ll_activity_pay_yearly
            val rlYearly = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.subscribe_notice
            val subscribeNotice = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.tv_monthly_primary
            val tvMonthlyPrimary = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_monthly_secondary
            val tvMonthlySecondary = ViewBindings.findChildViewById<CenterLineTextView>(view, id) ?: return@run
            id = R.id.tv_monthly_footer
            val tvMonthlyFooter = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_monthly_mark
            val tvMonthlyMark = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_monthly_trial
            val tvMonthlyTrial = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_weekly_primary
            val tvWeeklyPrimary = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_price_suffix
            val tvPriceSuffix = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_monthly_header
            val tvMonthlyHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_weekly_header
            val tvWeeklyHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_yearly_header
            val tvYearlyHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_weekly_secondary
            val tvWeeklySecondary = ViewBindings.findChildViewById<CenterLineTextView>(view, id) ?: return@run
            id = R.id.tv_weekly_footer
            val tvWeeklyFooter = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_weekly_mark
            val tvWeeklyMark = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_weekly_trial
            val tvWeeklyTrial = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_yearly_primary
            val tvYearlyPrimary = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_yearly_secondary
            val tvYearlySecondary = ViewBindings.findChildViewById<CenterLineTextView>(view, id) ?: return@run
            id = R.id.tv_yearly_footer
            val tvYearlyFooter = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_yearly_mark
            val tvYearlyMark = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_yearly_trial
            val tvYearlyTrial = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            // Casting to FrameLayout requires the layout root to be a FrameLayout, or a
            // ClassCastException is thrown.
            val root = view as FrameLayout
            // Arguments are positional, so their order must match the ActivitySubscribeBinding
            // constructor exactly.
            binding = ActivitySubscribeBinding(root, ivClose,
                tvTrialDesc, rlMonthly, rlSubscribe, rlWeekly,
                rlYearly, subscribeNotice, tvMonthlyPrimary, tvMonthlySecondary, tvMonthlyFooter,
                tvMonthlyMark, tvMonthlyTrial, tvWeeklyPrimary, tvPriceSuffix, tvMonthlyHeader,
                tvWeeklyHeader, tvYearlyHeader, tvWeeklySecondary, tvWeeklyFooter, tvWeeklyMark,
                tvWeeklyTrial, tvYearlyPrimary, tvYearlySecondary, tvYearlyFooter, tvYearlyMark,
                tvYearlyTrial)
            return root
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {

        // ids and tags are parallel arrays, six entries in the same order, so index i of one
        // describes index i of the other.
        var ids = intArrayOf(R.mipmap.sub_notice_unlock_all, R.mipmap.sub_notice_no_ads, R.mipmap.sub_notice_hints, R.mipmap.sub_notice_new_pictures, R.mipmap.sub_notice_tools, R.mipmap.sub_notice_cancel)
        val tags = arrayOf(getString(R.string.sub_notice_unlock_all),
            getString(R.string.sub_notice_no_ads),
            getString(R.string.sub_notice_hints),
            getString(R.string.sub_notice_new_pictures),
            getString(R.string.sub_notice_tools),
            getString(R.string.sub_notice_cancel))
        // move the notice at initialIndex to the top of the list
        val tmp1 = ids[initialIndex]
        val tmp2 = tags[initialIndex]
        // Swaps the chosen entry with entry 0 in both arrays. With initialIndex 0 this does
        // nothing. With initialIndex 2, hints moves to the top and unlock_all takes index 2.
        ids[initialIndex] = ids[0]
        tags[initialIndex] = tags[0]
        ids[0] = tmp1
        tags[0] = tmp2
        // Creates one item per index, so the list shows six notices in the swapped order.
        for (i in ids.indices) {
            val item = SubscirbeNoticeListItem()
            item.imgid = ids[i]
            item.text = tags[i]
            noticeItems.add(item)
        }

        // Default footers such as "1 " plus the week string. A config entry for that period
        // overwrites them with its own footer.
        binding.tvWeeklyFooter.setText("1 "+resources.getString(R.string.sub_footer_week))
        binding.tvMonthlyFooter.setText("1 "+ resources.getString(R.string.sub_footer_month))
        binding.tvYearlyFooter.setText("1 "+ resources.getString(R.string.sub_footer_year))

        val listView = binding.subscribeNotice
        listView.layoutManager = LinearLayoutManager(this)
        val itemAdapter = SubscribeNoticeAdapter(this, noticeItems)
        listView.adapter = itemAdapter
        listView.isNestedScrollingEnabled = false
        listView.isFocusable = false

        googlePayHelper = GooglePayHelper.getInstance()
        // Registers on the shared helper instance. PurchaseListener is a static nested class, so
        // it holds no reference to this activity.
        googlePayHelper.purchaseListener =PurchaseListener()

        binding.rlMonthly.setOnClickListener(this)
        binding.rlWeekly.setOnClickListener(this)
        binding.rlYearly.setOnClickListener(this)

        // Kept as the weekly description only when no weekly config entry changes it.
        weeklyS=resources.getString(R.string.desc_3_days_trial)
        // When this is null, forEach is skipped and every default SKU, text and background stays
        // in place.
        val list=ColorPaintApplication.activitySubscriptions

        list?.forEach {
            // Turns spaces into line breaks, so a mark of "Best Value" shows on two lines.
            it.mark=it.mark.replace(" ","\n")
            // period: 1 weekly, 2 monthly, 3 yearly
            when(it.period){
                1->{
                    weeklySku=it.sku
                    binding.tvWeeklyHeader.text=it.header
                    // free_trial 0 shows secondary in the regular secondary view and clears
                    // weeklyS, so tvTrialDesc is hidden for this plan. Any other value shows it in
                    // the trial view and reuses it as the description.
                    if(it.free_trial==0){
                        binding.tvWeeklySecondary.visibility= View.VISIBLE
                        binding.tvWeeklyTrial.visibility= View.GONE
                        binding.tvWeeklySecondary.text=it.secondary
                        weeklyS=""
                    }else {
                        binding.tvWeeklyTrial.visibility= View.VISIBLE
                        binding.tvWeeklySecondary.visibility= View.GONE
                        binding.tvWeeklyTrial.text =it.secondary
                        weeklyS=it.secondary
                    }
                    binding.tvWeeklyPrimary.text= it.primary
                    binding.tvWeeklyFooter.text= it.footer
                    // The assignment goes through TextView.setTextSize(float), so the value is in
                    // sp. Weekly and monthly footers use 12sp and yearly uses 13sp.
                    binding.tvWeeklyFooter.textSize=12.0f
                    // An empty mark hides the badge view rather than showing an empty one.
                    if(it.mark==null || it.mark.isEmpty()){
                        binding.tvWeeklyMark.visibility= View.GONE
                    }else{
                        binding.tvWeeklyMark.visibility= View.VISIBLE
                        binding.tvWeeklyMark.text=it.mark
                    }
                    // A frame value outside 1 to 3 leaves the current left background pair
                    // unchanged.
                    when(it.frame){
                        1->{
                            bgLeftUnselected=R.mipmap.sub_frame_1_normal
                            bgLeftSelected=R.mipmap.sub_frame_1_selected
                        }
                        2->{
                            bgLeftUnselected=R.mipmap.sub_frame_2_normal
                            bgLeftSelected=R.mipmap.sub_frame_2_selected
                        }
                        3->{
                            bgLeftUnselected=R.mipmap.sub_frame_3_normal
                            bgLeftSelected=R.mipmap.sub_frame_3_selected
                        }
                    }
                }
                // Same steps as the weekly branch, applied to the monthly views, monthlyS and the
                // middle backgrounds.
                2->{
                    monthlySku=it.sku
                    binding.tvMonthlyHeader.text=it.header
                    if(it.free_trial==0){
                        binding.tvMonthlySecondary.visibility= View.VISIBLE
                        binding.tvMonthlyTrial.visibility= View.GONE
                        binding.tvMonthlySecondary.text=it.secondary
                        monthlyS=""
                    }else {
                        binding.tvMonthlyTrial.visibility= View.VISIBLE
                        binding.tvMonthlySecondary.visibility= View.GONE
                        binding.tvMonthlyTrial.text =it.secondary
                        monthlyS=it.secondary
                    }
                    binding.tvMonthlyPrimary.text= it.primary
                    binding.tvMonthlyFooter.text= it.footer
                    binding.tvMonthlyFooter.textSize=12.0f
                    if(it.mark==null || it.mark.isEmpty()){
                        binding.tvMonthlyMark.visibility= View.GONE
                    }else{
                        binding.tvMonthlyMark.visibility= View.VISIBLE
                        binding.tvMonthlyMark.text=it.mark
                    }
                    when(it.frame){
                        1->{
                            bgMiddleUnselected=R.mipmap.sub_frame_1_normal
                            bgMiddleSelected=R.mipmap.sub_frame_1_selected
                        }
                        2->{
                            bgMiddleUnselected=R.mipmap.sub_frame_2_normal
                            bgMiddleSelected=R.mipmap.sub_frame_2_selected
                        }
                        3->{
                            bgMiddleUnselected=R.mipmap.sub_frame_3_normal
                            bgMiddleSelected=R.mipmap.sub_frame_3_selected
                        }
                    }
                }
                // Same steps as the weekly branch, applied to the yearly views, yearlyS and the
                // right backgrounds.
                3->{
                    yearlySku=it.sku
                    binding.tvYearlyHeader.text=it.header
                    if(it.free_trial==0){
                        binding.tvYearlySecondary.visibility= View.VISIBLE
                        binding.tvYearlyTrial.visibility= View.GONE
                        binding.tvYearlySecondary.text=it.secondary
                        yearlyS=""
                    }else {
                        binding.tvYearlyTrial.visibility= View.VISIBLE
                        binding.tvYearlySecondary.visibility= View.GONE
                        binding.tvYearlyTrial.text =it.secondary
                        yearlyS=it.secondary

                    }
                    binding.tvYearlyPrimary.text= it.primary
                    binding.tvYearlyFooter.text= it.footer
                    binding.tvYearlyFooter.textSize=13.0f
                    if(it.mark==null || it.mark.isEmpty()){
                        binding.tvYearlyMark.visibility= View.GONE
                    }else{
                        binding.tvYearlyMark.visibility= View.VISIBLE
                        binding.tvYearlyMark.text=it.mark
                    }
                    when(it.frame){
                        1->{
                            bgRightUnselected=R.mipmap.sub_frame_1_normal
                            bgRightSelected=R.mipmap.sub_frame_1_selected
                        }
                        2->{
                            bgRightUnselected=R.mipmap.sub_frame_2_normal
                            bgRightSelected=R.mipmap.sub_frame_2_selected
                        }
                        3->{
                            bgRightUnselected=R.mipmap.sub_frame_3_normal
                            bgRightSelected=R.mipmap.sub_frame_3_selected
                        }
                    }
                }
            }
        }

        // Always preselects monthly. The description is set before updateSelection so that its
        // visibility check sees monthlyS, while tvPriceSuffix keeps the text it already has.
        selectedSku=monthlySku
        binding.tvTrialDesc.text=monthlyS
        updateSelection(1)
    }

    override fun bindListeners() {
        binding.ivClose.setOnClickListener {
            finish()
        }

        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap starts only one billing connection.
        binding.rlSubscribe.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Passes the activity inside a WeakReference, with "subs" as the product type for
            // subscriptions and the app's debug flag.
            googlePayHelper.connect(WeakReference(this), selectedSku, "subs", ColorPaintApplication.isDebug)
        }
    }

    /**
     * type 0 selects weekly, 1 monthly and 2 yearly. Any other value only refreshes the
     * description visibility and leaves the backgrounds unchanged.
     */
    fun updateSelection(type: Int) {
        if (binding.tvTrialDesc.getText().toString().isEmpty()) {
            // 8 is View.GONE, so an empty description takes no space in the layout.
            binding.tvTrialDesc.setVisibility(8)
        } else {
            binding.tvTrialDesc.setVisibility(View.VISIBLE)
        }
        when (type) {
            0 -> {
                binding.rlWeekly.setBackgroundResource(bgLeftSelected)
                binding.rlMonthly.setBackgroundResource(bgMiddleUnselected)
                binding.rlYearly.setBackgroundResource(bgRightUnselected)
            }
            1 -> {
                binding.rlWeekly.setBackgroundResource(bgLeftUnselected)
                binding.rlMonthly.setBackgroundResource(bgMiddleSelected)
                binding.rlYearly.setBackgroundResource(bgRightUnselected)
            }
            2 -> {
                binding.rlWeekly.setBackgroundResource(bgLeftUnselected)
                binding.rlMonthly.setBackgroundResource(bgMiddleUnselected)
                binding.rlYearly.setBackgroundResource(bgRightSelected)
            }
            else -> {
            }
        }
    }

    /**
     * Each plan container sets selectedSku, the description and the price suffix before
     * updateSelection, because updateSelection reads the new description. Weekly alone uses the
     * trial price suffix.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.ll_activity_pay_monthly -> {
                selectedSku= monthlySku
                binding.tvTrialDesc.text=monthlyS
                binding.tvPriceSuffix.text=resources.getString(R.string.sub_price_suffix)
                updateSelection(1)
            }
            R.id.ll_activity_pay_weekly -> {
                selectedSku= weeklySku
                binding.tvTrialDesc.text=weeklyS
                binding.tvPriceSuffix.text=resources.getString(R.string.sub_price_suffix_trial)

                updateSelection(0)
            }
            R.id.ll_activity_pay_yearly -> {
                selectedSku= yearlySku
                binding.tvTrialDesc.text=yearlyS
                binding.tvPriceSuffix.text=resources.getString(R.string.sub_price_suffix)
                updateSelection(2)
            }
            else -> {
            }
        }
    }

    companion
    object {
        /**
         * Index of the notice moved to the top of the list. It must lie within 0 to 5, the six
         * notice entries, or initData throws an index error.
         */
        const val initialIndex = 0
    }

    /**
     * Checks each product id against four fixed literals, so a configured SKU outside them does
     * not set the subscribed state. "sub.yearly_2" also stores a flag in KvStore.
     */
    class PurchaseListener : GooglePayHelper.PurchaseListener {
        override fun onPurchase(purchase: Purchase) {
            for (s in purchase.products) {
                if ("sub.yearly" == s) {
                    ColorPaintApplication.setSubscribed(true)
                }
                if ("sub.monthly" == s) {
                    ColorPaintApplication.setSubscribed(true)
                }
                if ("sub.yearly_2" == s) {
                    ColorPaintApplication.setSubscribed(true)
                    KvStore.getInstance().putBoolean("product_sub_yearly_XMas", true)
                }
                if ("sub.weekly.free.trial" == s) {
                    ColorPaintApplication.setSubscribed(true)
                }
                // Logged for every product in the purchase, whether or not it matched one of the
                // literals above.
                AnalyticsLogger.logResult("purchase_grant", true, 0L, s)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }
}
