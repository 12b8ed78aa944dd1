/*
 * Shows a dialog-styled screen for one achievement level and prepares an offscreen share card for
 * it. Callers go through the shared Launcher, which packs the current page bean and an optional
 * next page bean into the intent. createContentView inflates the layout and builds the binding.
 * initView reads the beans back, loads the stored item and a finish count on a background
 * coroutine, then fills the views on the main thread. The title, progress text, reward, next-goal
 * text, ranking percent and share view are all set in that one main-thread block, so none of them
 * is ready before it runs. initListener wires three throttled click streams to handlers built with
 * this activity.
 */
package color.by.number.coloring.pictures.ui.ach

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.db.bean.AchievementItemBean

import com.bumptech.glide.Glide
import com.safedk.android.utils.Logger

import app.achievement.AchievementImageListener
import app.data.AchievementRepository
import app.data.FinishInfo
import app.callbacks2.MultiActionConsumer
import app.dispatch2.EventRouter
import app.ui2.EventConsumer

import base.BaseActivity

import databinding.ActivityAchievementDialogBinding

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

import kotlin.math.exp
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jakewharton.rxbinding4.view.clicks

/**
 * The item, finish count and reward flag are written on the IO dispatcher inside initView and read
 * after the switch to the main dispatcher. Until that block has run, reads of these fields see
 * their defaults.
 */
class AchievementDialogActivity : BaseActivity() {

    companion object {
        /**
         * A single Launcher is exposed as a static field, so Java callers reach it without going
         * through Companion.
         */
        @JvmField
        val launcher = Launcher()
    }

    /**
     * A fresh repository is created for each activity instance and is queried once, from the IO
     * dispatcher in initView.
     */
    val achievementDao = AchievementRepository()
    /**
     * Its finishedCount() supplies userProgress, which is the only input of the ranking percent.
     */
    val progressProvider = FinishInfo()
    /**
     * Read from the "currentPageBean" extra. When it is null, initView finishes the activity
     * before anything else runs.
     */
    var currentPage: AchievementData.AchievementPageBean? = null
    /**
     * Read from the "nextPageBean" extra. It is null when Launcher was given no next bean, and
     * that hides the next-goal group.
     */
    var nextPage: AchievementData.AchievementPageBean? = null
    /**
     * Set on the IO dispatcher before withContext switches to Main, so the percent calculation
     * reads the loaded value.
     */
    var userProgress = 0
    lateinit var rootBinding: ActivityAchievementDialogBinding
    /**
     * Stays null when the repository finds no item for the current aid, and isRewardReceived then
     * keeps false.
     */
    var achievementItem: AchievementItemBean? = null
    var isRewardReceived = false
    @JvmField
    var isDataLoaded = false
    /**
     * Touching this before initView's main-thread block has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareView: View


    /**
     * Both keep their previous values, empty at first, when the page's pid is outside 1 to 10,
     * because no when branch matches.
     */
    var titleText: String = ""
    var descriptionText: String = ""
    /**
     * Looks up each required child by id in a fixed order and builds the binding only when every
     * one is present. The first missing child aborts with an exception that names it. iv_bg,
     * iv_light and tv_nextTitle are checked for presence only and are not passed to the binding.
     * This must run before initView and initListener, which both use rootBinding.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_achievement_dialog, null, false)
        // Id of the view checked last, reported when a required child is missing
        var missingId = R.id.iv_achievementIcon
        val ivAchievementIcon = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (ivAchievementIcon != null) {
            missingId = R.id.iv_bg
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
                missingId = R.id.iv_light
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
                    missingId = R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    if (ivClose != null) {
                        missingId = R.id.iv_share
                        val ivShare = ViewBindings.findChildViewById<ImageView>(view, missingId)
                        if (ivShare != null) {
                            missingId = R.id.group
                            val group = ViewBindings.findChildViewById<Group>(view, missingId)
                            if (group != null) {
                                missingId = R.id.ll_reward
                                val llReward = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                                if (llReward != null) {
                                    missingId = R.id.tv_name
                                    val tvName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvName != null) {
                                        missingId = R.id.tv_nextTitle
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                            missingId = R.id.tv_description
                                            val tvDescription =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                            if (tvDescription != null) {
                                                missingId = R.id.tv_progressDesc
                                                val tvProgressDesc =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                                if (tvProgressDesc != null) {
                                                    missingId = R.id.tv_percent
                                                    val tvPercent =
                                                        ViewBindings.findChildViewById<TextView>(view, missingId)
                                                    if (tvPercent != null) {
                                                        missingId = R.id.tv_reward
                                                        val tvReward =
                                                            ViewBindings.findChildViewById<TextView>(view, missingId)
                                                        if (tvReward != null) {
                                                            // The inflated root is cast to ConstraintLayout, so
                                                            // a layout with any other root type throws
                                                            // ClassCastException here.
                                                            val root = view as ConstraintLayout
                                                            rootBinding = ActivityAchievementDialogBinding(
                                                                root, ivAchievementIcon, ivClose, ivShare, group,
                                                                llReward, tvName, tvDescription, tvProgressDesc,
                                                                tvPercent, tvReward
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
        // getResourceName turns the id being checked when the chain stopped into its full
        // "package:type/entry" name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // These keys match the ones Launcher.start writes. getSerializableExtra returns null when
        // a key is absent.
        currentPage =
            intent.getSerializableExtra("currentPageBean") as AchievementData.AchievementPageBean?
        nextPage =
            intent.getSerializableExtra("nextPageBean") as AchievementData.AchievementPageBean?

        if (currentPage == null) {
            finish()
            return
        }
        // The database query and the count run off the main thread. Every view update waits for
        // the switch back to Dispatchers.Main below.
        lifecycleScope.launch(Dispatchers.IO) {
            achievementItem = achievementDao.queryAchievementItem(currentPage!!.aid)
            userProgress = progressProvider.finishedCount()
            // A null item leaves isRewardReceived unchanged.
            achievementItem?.let {
                isRewardReceived = it.isReceived
            }
            withContext(Dispatchers.Main) {
                // The activity may have closed while the IO work ran. Returning here avoids
                // touching views or starting Glide loads for a finishing or destroyed activity.
                if (isFinishing || isDestroyed) return@withContext
                Glide.with(this@AchievementDialogActivity)
                    .load(currentPage!!.localIconFinished)
                    .into(rootBinding.ivAchievementIcon)
                // pid chooses the title and the format string. Pids 2 and 4 to 10 share
                // achievement_progress_desc and differ only in title. Example: pid 1 with
                // targetProgress 7 formats log_in_for_desc with "7".
                when (currentPage!!.pid) {
                    1 -> {
                        titleText = getString(R.string.log_in_for)
                        // On API N and above an extra argument 0 is passed. String formatting
                        // ignores arguments the pattern never references, so both branches give
                        // the same text unless the string has a second placeholder.
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.log_in_for_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.log_in_for_desc, currentPage!!.targetProgress.toString()
                            )
                        }
                    }

                    2 -> {
                        titleText = getString(R.string.master_of_coloring)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }
                    }

                    3 -> {
                        titleText = getString(R.string.share_master)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.share_master_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.share_master_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    4 -> {
                        titleText = getString(R.string.diy_master)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    5 -> {
                        titleText = getString(R.string.animal_paradise)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    6 -> {
                        titleText = getString(R.string.patient_challenge)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    7 -> {
                        titleText = getString(R.string.build_a_garden)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    8 -> {
                        titleText = getString(R.string.happy_holiday)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    9 -> {
                        titleText = getString(R.string.courtyard_landscape)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }

                    10 -> {
                        titleText = getString(R.string.character_challenge)
                        descriptionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString(), 0
                            )
                        } else {
                            getString(
                                R.string.achievement_progress_desc, currentPage!!.targetProgress.toString()
                            )
                        }

                    }
                }

                rootBinding.tvName.text = titleText
                rootBinding.tvProgressDesc.text = descriptionText

                // Example: a reward of 20 shows "+20".
                rootBinding.tvReward.text = "+" + currentPage!!.reward

                if (nextPage != null) {
                    // Uses the same pid grouping as above but with the _next strings, parsed as
                    // HTML. A pid outside 1 to 10 yields null, and tvDescription then keeps the
                    // text from the layout.
                    val text: Spanned? = when (nextPage!!.pid) {
                        1 -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.log_in_for_next, nextPage!!.targetProgress.toString(), 0
                                    )
                                )
                            } else {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.log_in_for_next, nextPage!!.targetProgress.toString()
                                    )
                                )
                            }

                        }

                        2, 4, 5, 6, 7, 8, 9, 10 -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.achievement_progress_next, nextPage!!.targetProgress.toString(), 0
                                    )
                                )
                            } else {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.achievement_progress_next, nextPage!!.targetProgress.toString()
                                    )
                                )
                            }
                        }

                        3 -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.share_master_next, nextPage!!.targetProgress.toString(), 0
                                    )
                                )
                            } else {
                                Html.fromHtml(
                                    resources.getString(
                                        R.string.share_master_next, nextPage!!.targetProgress.toString()
                                    )
                                )
                            }
                        }

                        else -> null
                    }
                    if (text != null) {
                        rootBinding.tvDescription.text = text
                    }

                } else {
                    // With no next page, the whole group is hidden instead of filled.
                    rootBinding.group.visibility = View.GONE
                }


                // Standard normal distribution function of the scaled progress, summed as a series
                val userLevel = (userProgress - 50.0) / 50.0
                var percent = 0.0
                // Beyond ±8 the result is taken as exactly 0 or 1, so the series never runs for
                // such values, for example a userProgress above 450.
                if (userLevel < -8) {
                    percent = 0.0
                } else if (userLevel > 8) {
                    percent = 1.0
                } else {
                    // Sums x + x³/3 + x⁵/15 + …, where each term is the previous one times x²
                    // divided by the next odd number. The loop stops once adding a term no longer
                    // changes the double sum. For x = 0 the first term is 0, so it stops at once
                    // and percent becomes 0.5.
                    var term = userLevel
                    val sqr = userLevel * userLevel
                    var t = 3
                    while (true) {
                        val old = percent
                        percent += term
                        if (percent == old) {
                            break
                        }
                        term = term * userLevel * userLevel / t
                        t += 2
                    }
                    // Multiplies the sum by the standard normal density at x and adds 0.5.
                    // Example: for x = 1 the sum is about 1.4106 and the density about 0.2420,
                    // giving about 0.8413.
                    percent = exp(-sqr / 2) / sqrt(2 * Math.PI) * percent + .5
                }
                // Keeps the shown value between 1% and 99%. Example: a userProgress of 170 gives x
                // = 2.4 and about 0.992, which is cut to 0.99. A userProgress of 0 gives about
                // 0.1587, which is left as is.
                if (percent > .99) {
                    percent = .99
                }
                if (percent < .01) {
                    percent = .01
                }
                // The "0%" pattern multiplies by 100 and rounds to a whole number, so 0.8413 is
                // shown as "84%".
                val formatter: NumberFormat = DecimalFormat("0%")


                // Only the branch for N and above passes FROM_HTML_MODE_LEGACY. Older versions get
                // the single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rootBinding.tvPercent.text = Html.fromHtml(
                        getString(R.string.ranking_percent, formatter.format(percent)), Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    rootBinding.tvPercent.text =
                        Html.fromHtml(getString(R.string.ranking_percent, formatter.format(percent)))
                }

                // Inflated with no parent, so it is not shown on this screen. It mirrors the
                // dialog's title, progress text and icon for sharing.
                shareView = LayoutInflater.from(this@AchievementDialogActivity)
                    .inflate(R.layout.layout_share_achievement, null)
                val ivIcon: ImageView = shareView.findViewById(R.id.iv_achievementIcon)
                val tvTitle: TextView = shareView.findViewById(R.id.tv_name)
                val tvDesc: TextView = shareView.findViewById(R.id.tv_progressDesc)
                tvTitle.text = titleText
                tvDesc.text = descriptionText
                // Unlike the dialog icon load above, this load attaches an
                // AchievementImageListener built with the activity.
                Glide.with(this@AchievementDialogActivity)
                    .load(currentPage!!.localIconFinished)
                    .listener(AchievementImageListener(this@AchievementDialogActivity))
                    .into(ivIcon)
            }
        }
    }

    /**
     * Each stream keeps only the first click in any one-second window, so rapid taps fire a single
     * event. Every consumer is built with this activity and a number. All three use rootBinding,
     * so createContentView must have run first.
     */
    override fun initListener() {
        rootBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EventRouter(this, 2))

        rootBinding.ivShare.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(MultiActionConsumer(this, 5))
        rootBinding.llReward.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(EventConsumer(this, 2))

    }

    /**
     * Holds no state; it only builds and sends the intent that initView reads.
     */
    class Launcher {
        fun start(
            context: Context,
            currentPageBean: AchievementData.AchievementPageBean,
            nextPageBean: AchievementData.AchievementPageBean?
        ) {
            val intent =  Intent(context, AchievementDialogActivity::class.java)
            intent.putExtra("currentPageBean", currentPageBean)
            // Leaving the extra out, rather than storing null, makes
            // getSerializableExtra("nextPageBean") return null, which hides the next-goal group.
            if (nextPageBean != null) {
                intent.putExtra("nextPageBean", nextPageBean)
            }
            safedkStartActivity(context, intent)
        }

        companion object {
            // Logs the call for SafeDK before starting the activity
            @JvmStatic
            fun safedkStartActivity(context: Context, intent: Intent?) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                // A null intent is still logged, but no activity is started.
                if (intent == null) {
                    return
                }
                context.startActivity(intent)
            }
        }
    }
}
