/*
 * Builds a subscription purchase screen with six benefit rows and three plan cards: weekly,
 * monthly and yearly. bindPrices first fills each card from ProductCatalog prices, or from
 * hard-coded fallback text when the catalog has no price. It then lets
 * ColorPaintApplication.activitySubscriptions override cards and SKU fields by period, and gathers
 * every known SKU into subscribedSkus. It also attaches a PurchaseListener to the shared
 * GooglePayHelper and starts with the monthly card selected. Card clicks route to highlightPlan,
 * which styles one card as selected and the other two as unselected, and onDestroy releases the
 * helper.
 */
package color.by.number.coloring.pictures.ui.store

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import androidx.core.view.isVisible
import base.BaseActivity
import app.billing.GooglePayHelper
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import databinding.ActivityNewSubscribeBinding
import me.jessyan.autosize.internal.CancelAdapt
import product.ProductCatalog
import app.purchase.PurchaseListener
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks
import app.ui2.EventConsumer

class NewSubscribeActivity : BaseActivity(), CancelAdapt {

    companion object Launcher {
        @JvmField
        val launcher = this

        fun start(context: Context, source: String?) {
            val intent = Intent(context, NewSubscribeActivity::class.java)
            // The extra is added only for a non-null, non-empty source, so readSourceExtra sees a
            // missing extra and reads it as an empty string.
            source?.let {
                if (it.isNotEmpty()) intent.putExtra("source", it)
            }

            context.startActivity(intent)
        }
    }

    /**
     * Assigned in inflateLayout; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityNewSubscribeBinding
    /**
     * Stays null until bindPrices runs, which is why onDestroy uses a safe call.
     */
    var googlePayHelper: GooglePayHelper? = null
    @JvmField
    var adFree: Boolean = false
    @JvmField
    var skuMonthlyDefault = "sub.monthly"
    @JvmField
    var skuWeeklyFreeTrial = "sub.weekly.free.trial"
    private var skuMonthly = "sub.monthly"
    private var skuYearly = "sub.yearly"

    private val selectedBackgroundRes = R.drawable.bg_plan_selected
    private val unselectedBackgroundRes = R.drawable.bg_plan_unselected

    private val selectedIconRes = R.drawable.ic_check_selected
    private val unselectedIconRes = R.drawable.ic_check_unselected

    /**
     * The binding is stored first so later hooks can use it, and its root is returned as the
     * content view.
     */
    override fun inflateLayout() = ActivityNewSubscribeBinding.inflate(layoutInflater).run {
        this@NewSubscribeActivity.binding = this
        root
    }

    override fun readSourceExtra() {
        // A missing intent or extra becomes an empty string, so the comparison below is false.
        val source = intent?.getStringExtra("source") ?: ""
        adFree = "adFree" == source
    }

    override fun bindPrices() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so
        // rapid taps trigger only one action.
        binding.viewTopBar.ivBack.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            finish()
        }
        binding.vSubBtnBg.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(EventConsumer(this, 16))
        binding.viewTopBar.tvTitle.text = resources.getString(R.string.sub_page_title)
        with(binding.firstBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_no_ads)
            this.tvTitle.setText(R.string.sub_benefit_no_ads)
            this.desc.isVisible = false
        }
        with(binding.secondBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_unlock)
            this.tvTitle.setText(R.string.sub_benefit_unlock_all)

            this.desc.setText(R.string.sub_benefit_unlock_all_desc)
            this.desc.isVisible = true
        }
        with(binding.thirdBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_hints)
            this.tvTitle.setText(R.string.sub_benefit_hints)
            this.desc.setText(R.string.sub_benefit_hints_desc)
            this.desc.isVisible = true
        }
        with(binding.fourthBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_collections)
            this.tvTitle.setText(R.string.sub_benefit_4)
            this.desc.isVisible = false
        }
        with(binding.fifthBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_cancel)
            this.tvTitle.setText(R.string.sub_benefit_5)
            this.desc.isVisible = false
        }
        with(binding.sixthBenefit) {
            this.ivIcon.setImageResource(R.drawable.ic_benefit_new)
            this.tvTitle.setText(R.string.sub_benefit_6)
            this.desc.isVisible = false
        }
        with(binding.yearlyPlan) {
            this.tvOriginPrice.isVisible = true

            // OR-ing in the strike-through flag keeps the paint's existing flags and crosses out
            // the original price.
            this.tvOriginPrice.paint.flags = this.tvOriginPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            this.tvDiscount.isVisible = true
            val productInfo = ProductCatalog.getProduct("sub.yearly")

            // A catalog entry with a non-empty price shows that price, plus scaledPrice(3.33) as
            // the crossed-out original; otherwise both texts fall back to fixed strings.
            if (productInfo != null && productInfo.price.isNotEmpty()) {
                this.tvPrice.text = productInfo.price

                this.tvOriginPrice.text = productInfo.scaledPrice(3.33)
            } else {
                this.tvPrice.text = "$69.99"

                this.tvOriginPrice.text = "$233.3"
            }
            // The weekly card also gets the selected icon, but highlightPlan(1) at the end of
            // bindPrices resets both cards to unselected.
            this.ivCheck.setImageResource(selectedIconRes)
            this.tvDesc.isVisible = true
            this.tvDesc.setText(R.string.sub_plan_desc_trial)
            this.tvUnit.text =
                " / 1 ${resources.getString(R.string.unit_year)}"
            this.tvDiscount.text = "70% off"
        }
        with(binding.monthlyPlan) {
            this.tvOriginPrice.isVisible = true

            this.tvOriginPrice.paint.flags = this.tvOriginPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            this.tvDiscount.isVisible = true

            val productInfo = ProductCatalog.getProduct("sub.monthly")

            if (productInfo != null && productInfo.price.isNotEmpty()) {
                this.tvPrice.text = productInfo.price

                this.tvOriginPrice.text = productInfo.scaledPrice(2.0)
            } else {
                this.tvPrice.text = "$9.99"

                this.tvOriginPrice.text = "$19.98"
            }
            this.ivCheck.setImageResource(unselectedIconRes)
            this.tvDesc.isVisible = true
            this.tvDesc.setText(R.string.sub_plan_desc_monthly)
            this.tvUnit.text =
                " / 1 ${resources.getString(R.string.unit_month)}"
            this.tvDiscount.text = "50% off"
        }
        // The weekly card has no discount badge or crossed-out price by default; the server loop
        // below can turn them on.
        with(binding.weeklyPlan) {
            this.tvDiscount.isVisible = false
            val productInfo = ProductCatalog.getProduct("sub.weekly.free.trial")
            if (productInfo != null && productInfo.price.isNotEmpty()) {
                this.tvPrice.text = productInfo.price
            } else {
                this.tvPrice.text = "$4.99"
            }
            this.ivCheck.setImageResource(selectedIconRes)
            this.tvDesc.isVisible = false
            this.tvDesc.setText(R.string.sub_plan_desc_trial)
            this.tvOriginPrice.isVisible = false
            this.tvUnit.text =
                " / 1 ${resources.getString(R.string.unit_week)}"
        }
        // Server-provided subscriptions override the default plan cards by period
        val activitySubscriptions = ColorPaintApplication.activitySubscriptions
        if (activitySubscriptions != null) {
            for (sub in activitySubscriptions) {
                // Looked up by SKU in the allProducts map, so this is null when the catalog
                // doesn't hold the server's SKU.
                val productInfo =
                    ProductCatalog.allProducts[sub.sku]

                // Normalizes the badge text in place, e.g. " EXTRA 20% OFF" becomes " extra 20%
                // off", then "  20% off", then "20% off". A blank result hides the badge further
                // down.
                sub.mark = sub.mark.lowercase().replace("extra", "").trim()

                // Periods 1, 2 and 3 drive the weekly, monthly and yearly cards; other periods are
                // ignored. When two entries share a period, the later one overwrites both the SKU
                // field and the texts.
                when (sub.period) {
                    1 -> {
                        skuWeeklyFreeTrial = sub.sku
                        with(binding.weeklyPlan) {
                            this.tvDesc.text = sub.header
                            // With no free trial, the secondary text fills the crossed-out price
                            // line; with a trial, it goes in the tips line instead.
                            if (sub.free_trial == 0) {
                                this.tvOriginPrice.isVisible = true
                                this.tvTips.isVisible = false

                                this.tvOriginPrice.text = sub.secondary
                            } else {
                                this.tvTips.isVisible = true
                                this.tvTips.text = sub.secondary

                                this.tvOriginPrice.isVisible = false
                            }
                            // The catalog price wins over the server's primary text whenever the
                            // catalog has a non-empty price.
                            this.tvPrice.text = if (productInfo == null || productInfo.price.isEmpty()) {
                                sub.primary
                            } else {
                                productInfo.price
                            }
                            this.tvUnit.text = " / ${sub.footer}"

                            if (sub.mark.isBlank()) {
                                this.tvDiscount.isVisible = false
                            } else {
                                this.tvDiscount.isVisible = true
                                this.tvDiscount.text = sub.mark
                            }
                        }
                    }
                    2 -> {
                        skuMonthly = sub.sku
                        with(binding.monthlyPlan) {
                            this.tvDesc.text = sub.header
                            // Null when the SKU isn't in the catalog; a null or blank value falls
                            // back to sub.secondary below.
                            val tipText = productInfo?.scaledPrice(2.0)
                            if (sub.free_trial == 0) {
                                this.tvOriginPrice.isVisible = true
                                this.tvTips.isVisible = false

                                this.tvOriginPrice.text =
                                    if (tipText.isNullOrBlank()) sub.secondary else tipText ?: sub.secondary
                            } else {
                                this.tvTips.isVisible = true
                                this.tvOriginPrice.isVisible = false

                                this.tvTips.text =
                                    if (tipText.isNullOrBlank()) sub.secondary else tipText ?: sub.secondary
                            }
                            this.tvPrice.text = if (productInfo == null || productInfo.price.isEmpty()) {
                                sub.primary
                            } else {
                                productInfo.price
                            }
                            this.tvUnit.text = " / ${sub.footer}"

                            if (sub.mark.isBlank()) {
                                this.tvDiscount.isVisible = false
                            } else {
                                this.tvDiscount.isVisible = true
                                this.tvDiscount.text = sub.mark
                            }
                        }
                    }
                    3 -> {
                        skuYearly = sub.sku
                        with(binding.yearlyPlan) {
                            this.tvDesc.text = sub.header
                            // The scale factor defaults to 1 and is replaced only when primary
                            // parses as a float.
                            var fixedProductPriceE = 1F
                            var priceRatio = 1F
                            runCatching {
                                // Example: primary "34.95" gives 69.9 / 34.95 = 2.0. Text that
                                // isn't a number makes toFloat throw, runCatching catches it, and
                                // the factor stays 1.
                                priceRatio = (69.9F / sub.primary.toFloat()) * 1F
                            }.onSuccess {
                                fixedProductPriceE = priceRatio
                            }
                            // Rounds the factor half-up to two decimals, so a ratio of 1.997
                            // becomes 2.0.
                            fixedProductPriceE = BigDecimal(
                                fixedProductPriceE.toDouble()
                            ).setScale(2, RoundingMode.HALF_UP).toFloat()
                            // With a factor of 2.0, the catalog price is scaled by 6.66; with the
                            // default factor of 1, by 3.33, the same value as the fallback card
                            // above.
                            val tipText = productInfo?.scaledPrice(fixedProductPriceE * 3.33)
                            if (sub.free_trial == 0) {
                                this.tvOriginPrice.isVisible = true
                                this.tvTips.isVisible = false
                                this.tvOriginPrice.text =
                                    if (tipText.isNullOrBlank()) sub.secondary else tipText ?: sub.secondary

                            } else {
                                this.tvTips.isVisible = true
                                this.tvOriginPrice.isVisible = false

                                this.tvTips.text =
                                    if (tipText.isNullOrBlank()) sub.secondary else tipText
                                        ?: sub.secondary
                            }
                            this.tvPrice.text = if (productInfo == null || productInfo.price.isEmpty()) {
                                sub.primary
                            } else {
                                productInfo.price
                            }
                            this.tvUnit.text = " / ${sub.footer}"
                            if (sub.mark.isBlank()) {
                                this.tvDiscount.isVisible = false
                            } else {
                                this.tvDiscount.isVisible = true
                                this.tvDiscount.text = sub.mark
                            }
                        }
                    }
                }
            }
        }
        // A set, so base SKUs that the server repeats are stored only once. The lazy property is
        // first created at this line.
        subscribedSkus.add("sub.weekly.free.trial")
        subscribedSkus.add("sub.weekly")
        subscribedSkus.add("sub.monthly")
        subscribedSkus.add("sub.yearly")
        subscribedSkus.add("sub.yearly_2")

        val allSub = ColorPaintApplication.activitySubscriptions
        if (allSub != null) {
            for (sub in allSub) {
                subscribedSkus.add(sub.sku)
            }
        }
        // The shared instance is kept so onDestroy can release it; purchase results go to a
        // PurchaseListener built around this activity.
        GooglePayHelper.getInstance().also {
            googlePayHelper = it
            it.purchaseListener = PurchaseListener(this)
        }
        // Runs after every card is filled so the monthly card ends up as the one selected,
        // whatever icons were set earlier.
        highlightPlan(1)
    }

    override fun bindClickListeners() {
        binding.weeklyPlan.root.setOnClickListener {
            highlightPlan(0)
        }
        binding.monthlyPlan.root.setOnClickListener {
            highlightPlan(1)
        }
        binding.yearlyPlan.root.setOnClickListener {
            highlightPlan(2)
        }
    }

    /**
     * 0, 1 and 2 select the weekly, monthly and yearly cards; any other value leaves all three
     * unchanged.
     */
    fun highlightPlan(plan: Int) {
        when (plan) {
            0 -> {
                binding.weeklyPlan.root.setBackgroundResource(selectedBackgroundRes)
                binding.weeklyPlan.ivCheck.setImageResource(selectedIconRes)

                // Monthly
                binding.monthlyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.monthlyPlan.ivCheck.setImageResource(unselectedIconRes)

                binding.yearlyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.yearlyPlan.ivCheck.setImageResource(unselectedIconRes)
            }
            1 -> {
                // Weekly
                binding.weeklyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.weeklyPlan.ivCheck.setImageResource(unselectedIconRes)

                // Monthly
                binding.monthlyPlan.root.setBackgroundResource(selectedBackgroundRes)
                binding.monthlyPlan.ivCheck.setImageResource(selectedIconRes)

                binding.yearlyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.yearlyPlan.ivCheck.setImageResource(unselectedIconRes)
            }
            2 -> {
                binding.weeklyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.weeklyPlan.ivCheck.setImageResource(unselectedIconRes)

                // Monthly
                binding.monthlyPlan.root.setBackgroundResource(unselectedBackgroundRes)
                binding.monthlyPlan.ivCheck.setImageResource(unselectedIconRes)

                binding.yearlyPlan.root.setBackgroundResource(selectedBackgroundRes)
                binding.yearlyPlan.ivCheck.setImageResource(selectedIconRes)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, because bindPrices may not have set the helper before the activity is
        // destroyed.
        googlePayHelper?.release()
    }

    /**
     * Swipe-back is off for this screen, so it closes only through the back button or the system
     * back action.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Filled only in bindPrices, with the five built-in SKUs plus the SKU of every server
     * subscription.
     */
    val subscribedSkus by lazy {
        mutableSetOf<String>()
    }
}
