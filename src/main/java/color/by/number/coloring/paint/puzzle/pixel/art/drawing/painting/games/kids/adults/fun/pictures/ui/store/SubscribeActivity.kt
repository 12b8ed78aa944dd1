/*
 * Shows the subscription screen: a hand-bound layout, a list of six VIP benefits, and four plan
 * rows whose taps set productId, the subscribe button text and the row backgrounds. Purchases go
 * through a BillingManager created in initView with a PurchaseListener, and subscribe button taps
 * are throttled and handed to ClickConsumer. On each start the current date is checked against a
 * December 24 to January 9 window, and inside it the holiday yearly row replaces the regular
 * yearly one. getContentView must run first, since every other method reads the lateinit binding
 * it assigns.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.store

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.SubscirbeNoticeListItem

import base.BaseActivity

import common.CloseClickListener
import common.NoticeAdapter

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.util.Calendar
import java.util.concurrent.TimeUnit

import databinding.SubscribeBinding

import billing.BillingManager

import consumer.ClickConsumer

import com.jakewharton.rxbinding4.view.clicks

import utils.DrawableUtils

import config.AppConstants

class SubscribeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned only when getContentView finds every view; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: SubscribeBinding
    /**
     * Backs the benefits list given to NoticeAdapter; initView only appends to it, so running
     * initView again would add six more rows.
     */
    val items: MutableList<SubscirbeNoticeListItem> = ArrayList<SubscirbeNoticeListItem>()

    /**
     * Product id of the plan row last tapped; onClick sets one of the four ids that
     * PurchaseListener recognises, and it holds the monthly id until the first tap.
     */
    var productId: String = "sub.monthly"
    /**
     * Created and initialised in initView, so it cannot be used before that call.
     */
    lateinit var billingManager: BillingManager

    override fun getContentView(): View {
        // Bind the layout's views by hand; a missing view ends in an exception naming its id
        val view = layoutInflater.inflate(2131558446, null, false)
        // Updated before each lookup, so when a lookup returns null the code drops to the end with
        // this id naming the first missing view.
        var id = 2131361961
        val ivClose = ViewBindings.findChildViewById<ImageView>(view, 2131361961)
        if (ivClose != null) {
            id = 2131361989
            val btnSubscribe = ViewBindings.findChildViewById<TextView>(view, 2131361989)
            if (btnSubscribe != null) {
                id = 2131362768
                val lyItem2 = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362768)
                if (lyItem2 != null) {
                    id = 2131362776
                    val lyItem1 = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362776)
                    if (lyItem1 != null) {
                        id = 2131362777
                        val lyItem3 = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362777)
                        if (lyItem3 != null) {
                            id = 2131362778
                            val lyItem4 = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362778)
                            if (lyItem4 != null) {
                                id = 2131362871
                                val subscribeNotice = ViewBindings.findChildViewById<RecyclerView>(view, 2131362871)
                                if (subscribeNotice != null) {
                                    id = 2131362951
                                    val tvMonth = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362951)
                                    if (tvMonth != null) {
                                        id = 2131362952
                                        val tvSubscribe = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362952)
                                        if (tvSubscribe != null) {
                                            id = 2131362986
                                            val tvYear = ViewBindings.findChildViewById<TextView>(view, 2131362986)
                                            if (tvYear != null) {
                                                id = 2131363006
                                                val tvWeek = ViewBindings.findChildViewById<TextView>(view, 2131363006)
                                                if (tvWeek != null) {
                                                    id = 2131363012
                                                    val tvNote = ViewBindings.findChildViewById<TextView>(view, 2131363012)
                                                    if (tvNote != null) {
                                                        id = 2131362967
                                                        val tvTerms = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362967)
                                                        if (tvTerms != null) {
                                                            id = 2131363013
                                                            val tvTip = ViewBindings.findChildViewById<TextView>(view, 2131363013)
                                                            if (tvTip != null) {
                                                                // The cast assumes the inflated root is a
                                                                // FrameLayout and throws ClassCastException
                                                                // otherwise.
                                                                val root = view as FrameLayout
                                                                rootView = SubscribeBinding(
                                                                    root, ivClose, btnSubscribe,
                                                                    lyItem2, lyItem1, lyItem3, lyItem4, subscribeNotice, tvMonth,
                                                                    tvSubscribe, tvYear, tvWeek, tvNote, tvTerms, tvTip
                                                                )
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // Benefit icons and texts are paired by index, so both arrays must keep the same order and
        // length.
        val innerItems = intArrayOf(
            R.drawable.item_vip_1,
            R.drawable.item_vip_2,
            R.drawable.item_vip_5,
            R.drawable.item_vip_6,
            R.drawable.item_vip_4,
            R.drawable.item_vip_3
        )
        val mTexts = arrayOf<String?>(
            this.getString(R.string.del_ads_unlock),
            this.getString(R.string.regular_new_paintings),
            this.getString(R.string.no_restrict),
            this.getString(R.string.more_choice),
            this.getString(R.string.super_things),
            this.getString(R.string.fastest_access)
        )

        val tempId = innerItems[0]
        innerItems[0] = innerItems[0]
        innerItems[0] = tempId
        val tempText = mTexts[0]
        mTexts[0] = mTexts[0]
        mTexts[0] = tempText

        // The range 0..5 assumes exactly six entries in each array; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (i in 0..5) {
            val item = SubscirbeNoticeListItem()
            item.imgid = innerItems[i]
            item.text = mTexts[i]
            items.add(item)
        }

        // Each plan label is the number one plus the localized unit, for example "1 " followed by
        // the year string.
        rootView.tvYear.text = "1 " + this.getResources().getString(R.string.year)
        rootView.tvMonth.text = "1 " + this.getResources().getString(R.string.month)

        rootView.tvWeek.text = "1 " + this.getResources().getString(R.string.week)

        rootView.subscribeNotice.layoutManager = LinearLayoutManager(this)
        rootView.subscribeNotice.adapter = NoticeAdapter(this, items)
        rootView.subscribeNotice.isNestedScrollingEnabled = false
        rootView.subscribeNotice.isFocusable = false

        // The listener given to init is what turns a finished purchase into VIP status; the four
        // plan rows then send their taps to onClick.
        this.billingManager = BillingManager(this)
        this.billingManager.init(PurchaseListener())
        rootView.lyItem2.setOnClickListener(this)
        rootView.lyItem1.setOnClickListener(this)
        rootView.lyItem3.setOnClickListener(this)
        rootView.lyItem4.setOnClickListener(this)
    }

    override fun initEvent() {
        rootView.ivClose.setOnClickListener(CloseClickListener(this))

        // throttleFirst passes the first tap and drops any others within the next second, so a
        // quick double tap reaches ClickConsumer once.
        rootView.btnSubscribe.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ClickConsumer(this))
    }

    // Highlights the chosen plan: 0 weekly trial, 1 monthly, 2 yearly, 3 holiday yearly
    fun selectPlan(plan: Int) {
        // Each case sets only the rows it names: case 2 leaves lyItem4's background unchanged and
        // case 3 leaves lyItem3's, so those rows keep whatever an earlier selection gave them.
        // lyItem1 gets sub_choose_left in every case except 0.
        when (plan) {
            0 -> {
                rootView.lyItem1.setBackgroundResource(2131689502)
                rootView.lyItem2.setBackgroundResource(R.drawable.sub_week)
                rootView.lyItem3.setBackgroundResource(R.drawable.sub_xmas1)
                rootView.lyItem4.background = DrawableUtils.getDrawable(
                    this@SubscribeActivity,
                    R.drawable.sub_tip_1
                )
            }

            1 -> {
                rootView.lyItem1.setBackgroundResource(R.drawable.sub_choose_left)
                rootView.lyItem2.setBackgroundResource(R.drawable.sub_week_choose)
                rootView.lyItem3.setBackgroundResource(R.drawable.sub_xmas1)
                rootView.lyItem4.background = DrawableUtils.getDrawable(
                    this@SubscribeActivity,
                    R.drawable.sub_tip_1
                )
            }

            2 -> {
                rootView.lyItem1.setBackgroundResource(R.drawable.sub_choose_left)
                rootView.lyItem2.setBackgroundResource(R.drawable.sub_week)
                rootView.lyItem3.setBackgroundResource(R.drawable.sub_xmas2)
            }

            3 -> {
                rootView.lyItem1.setBackgroundResource(R.drawable.sub_choose_left)
                rootView.lyItem2.setBackgroundResource(R.drawable.sub_week)
                rootView.lyItem4.background = DrawableUtils.getDrawable(
                    this@SubscribeActivity,
                    R.drawable.sub_tip_2
                )
            }
        }
    }

    override fun onClick(view: View) {
        // Each row maps to one product id, one button text and one selectPlan index; for example
        // ly_item_1 gives the weekly trial and plan 0, while ly_item_4 gives sub.yearly_2 and plan
        // 3. Taps on any other view change nothing.
        val id = view.id
        when (id) {
            R.id.ly_item_1 -> {
                productId = "sub.weekly.free.trial"
                rootView.tvSubscribe.text = getResources().getString(R.string.subscribe_btn_year)
                selectPlan(0)
            }

            R.id.ly_item_2 -> {
                productId = "sub.monthly"
                rootView.tvSubscribe.text = getResources().getString(R.string.subscribe_btn_year_short)
                selectPlan(1)
            }

            R.id.ly_item_3 -> {
                productId = "sub.yearly"

                rootView.tvSubscribe.text = getResources().getString(R.string.subscribe_btn_year_short)
                selectPlan(2)
            }

            R.id.ly_item_4 -> {
                productId = "sub.yearly_2"

                rootView.tvSubscribe.text = getResources().getString(R.string.subscribe_btn_year_short)
                selectPlan(3)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // cc stays null while a date check is still needed; any month other than December or
        // January sets it to false at once.
        var cc: Boolean? = null
        val flag = AppConstants.flag
        // The holiday offer runs from December 24 until January 9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val today = LocalDate.now()
            var start: LocalDateTime? = null
            var end: LocalDateTime? = null
            if (today.getMonth() == Month.DECEMBER) {
                start = LocalDateTime.of(today.getYear(), Month.DECEMBER, 24, 0, 0, 0, 0)
                // Worked example: December 24 at midnight plus 16 days is January 9 at midnight of
                // the next year.
                end = start.plusDays(16)
            } else if (today.getMonth() == Month.JANUARY) {
                end = LocalDateTime.of(today.getYear(), Month.JANUARY, 9, 0, 0, 0, 0)
                // Going back 16 days from January 9 lands on December 24 of the previous year, so
                // both months yield the same window.
                start = end.minusDays(16)
            } else {
                cc = false
            }

            if (cc == null) {
                val now = LocalDateTime.now()
                // isAfter and isBefore are strict, so the exact start and end instants fall
                // outside the window.
                cc = if (now.isAfter(start) && now.isBefore(end)) {
                    true
                } else {
                    false
                }
            }
        } else {
            val c = Calendar.getInstance()
            // Calendar months count from zero, so 11 is December and 0 is January.
            val month = c.get(Calendar.MONTH)

            var left: Calendar? = null
            var right: Calendar? = null
            if (month == 11) {
                left = Calendar.getInstance()
                // This six-argument set leaves the millisecond field as getInstance filled it.
                left.set(c.get(Calendar.YEAR), 11, 24, 0, 0, 0)
                right = left.clone() as Calendar
                right.add(Calendar.DAY_OF_MONTH, 16)
            } else if (month == 0) {
                right = Calendar.getInstance()
                right.set(c.get(Calendar.YEAR), 0, 9, 0, 0, 0)
                left = right.clone() as Calendar
                left.add(Calendar.DAY_OF_MONTH, -16)
            } else {
                cc = false
            }
            if (cc == null) {
                val now = Calendar.getInstance()
                cc = now.after(left) && now.before(right)
            }
        }

        // Inside the window the holiday yearly row replaces the regular yearly row; outside it
        // both visibilities are left as they are.
        if (cc != null && cc) {
            rootView.lyItem3.setVisibility(View.GONE)
            rootView.lyItem4.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Same value as selectPlan's index for the weekly trial row.
         */
        const val DEFAULT_PLAN: Int = 0
    }
}
