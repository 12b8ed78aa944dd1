/*
 * Shows one achievement level, passed in through intent extras by the companion start method.
 * initView reads those extras, loads the stored record and the current progress on the IO
 * dispatcher, then switches to the main thread to fill the icon, name, progress text, reward,
 * next-level goal and a player-ranking percentage. The same texts also fill a separately inflated
 * share layout, whose icon load has a ShareImageLoadListener attached. The activity is its own
 * coroutine scope, and onDestroy cancels it so an unfinished load stops with the screen.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.ach

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.AchievementData
import com.bumptech.glide.Glide
import coroutine.ScopeFactory
import databinding.ActivityAchievementDialogBinding
import entity.AchievementRecord
import java.text.DecimalFormat
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnDialogClickListener
import listener.ShareImageLoadListener
import repository.AchievementHolder
import app.data.AchievementRepository

/**
 * Runs its coroutines in the scope from ScopeFactory.create(), delegated through the
 * CoroutineScope interface, so launch and cancel act on that one scope.
 */
class AchievementDialogActivity : BaseActivity(), CoroutineScope by ScopeFactory.create() {
    companion object {
        fun start(
            context: Context,
            currentPageBean: AchievementData.AchievementPageBean,
            nextPageBean: AchievementData.AchievementPageBean?
        ) {
            // The beans travel as Serializable extras and are read back with getSerializableExtra
            // under the same keys in initView.
            Intent(context, AchievementDialogActivity::class.java).let {
                it.putExtra("currentPageBean", currentPageBean)
                // With no next level the extra is left out, so nextPage stays null and the
                // next-goal section is hidden.
                if (nextPageBean != null) {
                    it.putExtra("nextPageBean", nextPageBean)
                }
                context.startActivity(it)
            }
        }

    }

    private val repository = AchievementRepository()
    private val holder = AchievementHolder()

    private var currentPage: AchievementData.AchievementPageBean? = null
    private var nextPage: AchievementData.AchievementPageBean? = null
    /**
     * Filled on the IO dispatcher; null when the repository returns no record for the achievement
     * id.
     */
    private var achievementRecord: AchievementRecord? = null
    /**
     * Raw progress from the tracker; here it only feeds the ranking percentage.
     */
    private var currentProgress = 0
    /**
     * Assigned only inside the main-thread block of initView, so reading it before that block has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var shareLayout: View
    private var hasShown = false
    private var isReceived = false
    private lateinit var rootView: ActivityAchievementDialogBinding


    override fun createView(): View {
        ActivityAchievementDialogBinding.inflate(layoutInflater).let {
            rootView = it
            return it.root
        }
    }

    override fun initView() {
        currentPage =
            intent.getSerializableExtra("currentPageBean") as AchievementData.AchievementPageBean?
        nextPage =
            intent.getSerializableExtra("nextPageBean") as AchievementData.AchievementPageBean?
        if (currentPage == null) {
            finish()
            return
        }
        this.launch(Dispatchers.IO) {
            //加载数据
            achievementRecord = repository.getRecord(currentPage!!.aid)
            currentProgress = holder.tracker.getProgress()
            // Stays false when no record exists.
            achievementRecord?.let { isReceived = it.isReceived }

            withContext(Dispatchers.Main) {
                // The activity may have been closed while the IO work ran, and views and Glide
                // must not be touched on it then.
                if (isFinishing || isDestroyed)return@withContext
                //成就图标
                Glide.with(this@AchievementDialogActivity)
                    .load(currentPage!!.localIconFinished)
                    .into(rootView.ivAchievementIcon)

                //级别进度信息
                val infos = getTexts(currentPage!!)
                // infos[0] is the achievement name and infos[1] the level description, as returned
                // by getTexts.
                rootView.tvName.text = infos[0]
                rootView.tvProgressDesc.text = infos[1]
                rootView.tvReward.text = "+${currentPage!!.reward}"
                //下一个级别目标
                nextPage?.let {
                    rootView.tvNextDesc.text = getTexts(it)[1]
                } ?: run {
                    rootView.layoutNext.visibility = View.GONE
                }
                //百分比
                val x = (currentProgress - 50.0) / 50.0
                // Beyond ±8 the value is fixed to 0 or 1; inside that range, 0.5 plus the series
                // gives the normal CDF. Example: x = 1 gives about 0.8413, x = 0 exactly 0.5, x =
                // -1 about 0.1587.
                val percent = (if (x < -8) 0.0
                else if (x > 8) 1.0
                else (0.5 + normalCdf(x))).let {
                    // The result is then held within 0.01 to 0.99, so the text never shows 0% or
                    // 100%.
                    if (it > 0.99) 0.99 else it
                }.let {
                    if (it < 0.01) 0.01 else it
                }

                // The "0%" pattern multiplies by 100 and rounds to a whole number, so 0.8413
                // prints as 84%.
                val df = DecimalFormat("0%")
                rootView.tvPercent.text = getString(R.string.ranked_in_the_top) + df.format(percent) + getString(R.string.of_player)

                // Inflated with no parent, so it is not attached to the screen here.
                shareLayout = LayoutInflater.from(this@AchievementDialogActivity)
                    .inflate(R.layout.layout_share_achievement, null)
                val ivIcon: ImageView = shareLayout.findViewById(R.id.iv_achievementIcon)
                val tvName: TextView = shareLayout.findViewById(R.id.tv_name)
                val tvProgress: TextView = shareLayout.findViewById(R.id.tv_progressDesc)
                tvName.text = infos[0]
                tvProgress.text = infos[1]
                // Unlike the dialog icon above, the share layout loads the unfinished icon.
                Glide.with(this@AchievementDialogActivity)
                    .load(currentPage!!.localIconUnFinished)
                    .listener(ShareImageLoadListener(this@AchievementDialogActivity))
                    .into(ivIcon)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutines still running in this scope, including the load started in
        // initView.
        cancel()
    }

    override fun initListeners() {
        // Each button gets a listener with its own index: 0 for the close view, 1 for share and 2
        // for continue.
        rootView.ivClose.setOnClickListener(OnDialogClickListener(this, 0))
        rootView.ivShare.setOnClickListener(OnDialogClickListener(this, 1))
        rootView.layoutContinue.setOnClickListener(OnDialogClickListener(this, 2))
    }

    /**
     * Picks the name and description by pid: pid 1 builds name + target + day, pid 3 share +
     * target + times, and pids 2 and 4 to 10 complete + target + image, each with its own name.
     * The pieces are joined with no separator.
     */
    private fun getTexts(bean: AchievementData.AchievementPageBean): Array<String> {
        val arr = when (bean.pid) {
            1 -> {
                val name = getString(R.string.log_in_for)
                name to "$name${bean.targetProgress}${resources.getString(R.string.day)}"
            }

            2 -> {
                val name = getString(R.string.master_of_coloring)
                name to "${getString(R.string.complete)}${bean.targetProgress}${
                    getString(
                        R.string.image
                    )
                }"
            }

            3 -> {
                val name = getString(R.string.share_master)
                name to "${getString(R.string.share)}${bean.targetProgress}${getString(R.string.times)}"
            }

            4 -> {
                val name = getString(R.string.diy_master)
                name to "${getString(R.string.complete)}${bean.targetProgress}${
                    getString(
                        R.string.image
                    )
                }"
            }

            5 -> {
                val name = getString(R.string.animal_paradise)
                name to "${getString(R.string.complete)}${bean.targetProgress}${
                    getString(
                        R.string.image
                    )
                }"
            }

            6 -> {
                val name = getString(R.string.patient_challenge)
                name to "${getString(R.string.complete)}${bean.targetProgress}${getString(R.string.image)}"
            }

            7 -> {
                val name = getString(R.string.build_a_garden)
                name to "${getString(R.string.complete)}${bean.targetProgress}${
                    getString(
                        R.string.image
                    )
                }"
            }

            8 -> {
                val name = getString(R.string.happy_holiday)
                name to "${getString(R.string.complete)}${bean.targetProgress}${
                    getString(
                        R.string.image
                    )
                }"
            }

            9 -> {
                val name = getString(R.string.courtyard_landscape)
                name to "${getString(R.string.complete)}${bean.targetProgress}${getString(R.string.image)}"
            }

            10 -> {
                val name = getString(R.string.character_challenge)
                name to "${getString(R.string.complete)}${bean.targetProgress}${getString(R.string.image)}"
            }

            else -> {
                // Any other pid yields two empty strings, so the views are set blank rather than
                // failing.
                Pair("","")
            }
        }
        // Always two elements, index 0 the name and index 1 the description.
        return arrayOf(arr.first,arr.second)
    }

    /**
     * Series part of the standard normal distribution function, without the 0.5 offset.
     */
    private fun normalCdf(x: Double): Double {
        // Sums x + x³/3 + x⁵/(3·5) + …, each term being the previous one times x² over the next
        // odd number, then multiplies by the standard normal density exp(-x²/2)/√(2π).
        var sum = 0.0
        var term = x
        var i = 3
        while (true) {
            val next = sum + term
            // Stops once adding the term no longer changes the double sum; for x = 0 the first
            // term is 0, so it stops at once and returns 0.
            if (next == sum) break
            term = term * x * x / i
            i += 2
            sum = next
        }
        return exp(-x * x / 2.0) / sqrt(2 * PI) * sum
    }
}
