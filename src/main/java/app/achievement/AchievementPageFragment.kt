/*
 * Shows one achievement page. It reads a page bean and a progress count from the fragment
 * arguments, fills in the title, description and reward text, and lets the user claim the reward
 * once progress reaches the target. rootView is lateinit, so createBinding has to have run before
 * initData uses it. refreshStatus loads the stored achievement item on the IO dispatcher, then
 * draws progress, icon and claim-button state on the main thread, and sets completed when the
 * target is met. A tap on the claim button reaches lazyLoad only when completed is set and no
 * claim has started; lazyLoad credits coins, updates the repository, advances the host pager and
 * refreshes again.
 */
package app.achievement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.db.bean.AchievementItemBean
import color.by.number.coloring.pictures.view.RectCircleProgressBar

import app.data.AchievementRepository

import base.BaseFragment

import databinding.AchievementPageBinding

import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.CoinWallet

class AchievementPageFragment : BaseFragment() {

    /**
     * Set only in createBinding, and every later method reaches its views through it, so reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: AchievementPageBinding

    /**
     * Every method dereferences this with !!, so the arguments must carry a non-null pageBean.
     */
    private var pageBean: AchievementData.AchievementPageBean? = null
    private var nextPageBean: AchievementData.AchievementPageBean? = null
    /**
     * Count toward pageBean.targetProgress, read once from the arguments; Bundle.getInt gives 0
     * when the key is absent.
     */
    private var progress: Int = 0

    /**
     * Claim guard: lazyLoad sets it and only initData clears it, so repeated taps cannot start a
     * second claim.
     */
    private var isLoaded = false
    /**
     * Becomes true once refreshStatus sees progress at or above the target; nothing here sets it
     * back to false.
     */
    private var completed = false

    /**
     * Latest stored row for this aid, or null when none exists; its isReceived flag decides
     * whether a finished page still shows the claim button.
     */
    private var achievementItem: AchievementItemBean? = null

    /**
     * Assigned by the host; when it is null, a claim skips the page advance.
     */
    var pager: ViewPager? = null

    private val repository = AchievementRepository()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_achievement_page, null, false)
        // The root must be a ConstraintLayout, because it also fills the binding's clRoot slot and
        // so is passed twice below.
        val layout = view as ConstraintLayout
        // Each required child is looked up by id, and a missing one fails at once with its
        // resource name rather than leaving a null in the binding.
        val ivIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_icon))
        val llGetReward = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_get_reward)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_get_reward))
        val progressBar = ViewBindings.findChildViewById<RectCircleProgressBar>(view, R.id.progress_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
        val tvDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_desc)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_desc))
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val tvProgress = ViewBindings.findChildViewById<TextView>(view, R.id.tv_progress)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_progress))
        val tvReward = ViewBindings.findChildViewById<TextView>(view, R.id.tv_reward)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_reward))
        rootView = AchievementPageBinding(
            layout, layout, ivIcon, llGetReward, progressBar, tvDesc, tvTitle, tvProgress, tvReward
        )
        return layout
    }

    override fun initData() {
        // arguments!! throws if the fragment was created without a Bundle.
        arguments!!.apply {
            pageBean = getSerializable("pageBean") as AchievementData.AchievementPageBean?
            nextPageBean = getSerializable("nextPageBean") as AchievementData.AchievementPageBean?
            progress = getInt("progress")
        }

        isLoaded = false

        // refreshStatus runs asynchronously, so the texts set below appear before the progress and
        // icon.
        refreshStatus()
        // Char plus String yields a String, so a reward of 50 shows "+50".
        rootView.tvReward.text = ('+' + pageBean!!.reward.toString()).toString()

        var title = ""
        var desc = ""
        // pid chooses the title. pid 1 uses share_at_least, 3 uses create_patterns, and 2 and 4 to
        // 10 use finish_paintings. Any other pid leaves both texts empty. For example, pid 5 with
        // targetProgress 20 gives the animal_paradise title and finish_paintings formatted with
        // "20".
        when (pageBean!!.pid) {
            1 -> {
                title = getString(R.string.log_in_for)
                desc =
                    context!!.resources.getString(R.string.share_at_least, pageBean!!.targetProgress.toString())
            }

            2 -> {
                title = getString(R.string.master_of_coloring)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            3 -> {
                title = getString(R.string.share_master)
                desc =
                    context!!.resources.getString(R.string.create_patterns, pageBean!!.targetProgress.toString())
            }

            4 -> {
                title = getString(R.string.diy_master)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            5 -> {
                title = getString(R.string.animal_paradise)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            6 -> {
                title = getString(R.string.patient_challenge)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            7 -> {
                title = getString(R.string.build_a_garden)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            8 -> {
                title = getString(R.string.happy_holiday)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            9 -> {
                title = getString(R.string.courtyard_landscape)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }

            10 -> {
                title = getString(R.string.character_challenge)
                desc =
                    context!!.resources.getString(R.string.finish_paintings, pageBean!!.targetProgress.toString())
            }
        }
        rootView.tvTitle.text = title
        rootView.tvDesc.text = desc

        // A tap anywhere on the root closes the hosting activity.
        rootView.clRoot.setOnClickListener {
            requireActivity().finish()
        }
        // 领取奖励
        rootView.llGetReward.setOnClickListener {
            // Ignores taps before the target is reached and while a claim is in progress.
            if (completed && !isLoaded) {
                lazyLoad()
            }
        }
    }

    override fun onViewCreated(root: View) {
    }

    private fun refreshStatus() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The result is kept in the field so the main-thread block below can read it.
            achievementItem = repository.queryAchievementItem(pageBean!!.aid)

            withContext(Dispatchers.Main) {
                rootView.progressBar.setMaxProgress(pageBean!!.targetProgress)
                rootView.progressBar.setProgress(progress)
                // For example, progress 7 with target 10 shows "7/10".
                rootView.tvProgress.text = "$progress/${pageBean!!.targetProgress}"

                if (progress >= pageBean!!.targetProgress) {
                    Glide.with(requireContext()).load(pageBean!!.localIconFinished)
                        .into(rootView.ivIcon)
                    // At the target, the button is hidden only when a stored item exists and is
                    // marked received.
                    if (achievementItem != null && achievementItem!!.isReceived) {
                        rootView.llGetReward.visibility = View.GONE
                    } else {
                        rootView.llGetReward.visibility = View.VISIBLE
                    }
                    completed = true
                    rootView.llGetReward.setBackgroundResource(R.drawable.shape_bg_stroke_e2_ffffff)
                } else {
                    // Below the target the button stays visible, but taps do nothing because
                    // completed is still false.
                    rootView.llGetReward.visibility = View.VISIBLE
                    Glide.with(requireContext()).load(pageBean!!.localIconUnFinished)
                        .into(rootView.ivIcon)
                    rootView.llGetReward.setBackgroundResource(R.drawable.shape_bg_kh15_stroke1_26ffffff)
                }
            }
        }
    }

    override fun lazyLoad() {
        // Set before the coroutine launches, so a quick second tap is rejected at once.
        isLoaded = true

        lifecycleScope.launch(Dispatchers.IO) {
            CoinWallet.addCoins(pageBean!!.reward)

            repository.updateAchievementPage(pageBean)

            withContext(Dispatchers.Main) {
                // 滑动到下一页
                val next = pager?.let { it.currentItem + 1 }
                // Moves one page forward only while the next index is below 10. For example,
                // currentItem 3 goes to 4, and currentItem 9 stays where it is.
                if (next != null && next < 10) pager!!.setCurrentItem(next)

                // Re-reads the stored item so the claim button reflects whatever the repository
                // now holds.
                refreshStatus()
            }
        }
    }

    companion object {
    }

}
