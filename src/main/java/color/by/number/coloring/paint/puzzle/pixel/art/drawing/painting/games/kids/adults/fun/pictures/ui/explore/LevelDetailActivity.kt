/*
 * Shows one level's detail screen, opened through start() with the level id stored as an intent
 * extra. The content view is bound by hand into ActivityLevelDetailBinding, initData reads the id,
 * initView sizes the header and wires the list to a single lazily built LevelDetailAdapter, and
 * loadData requests the level detail from the API. initView and loadData read mBinding and
 * levelId, so they must run after createContentView and initData. The click, success and error
 * paths are each handled by a LevelDetailCallback built with a different int. An EventBus handler
 * on the main thread marks adapter rows changed when an image is refreshed.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore

import android.annotation.SuppressLint
import com.jakewharton.rxbinding4.view.clicks
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.BDScrollView

import com.google.android.material.appbar.AppBarLayout

import adapter.LevelDetailAdapter
import base.BaseActivity
import callback.LevelDetailCallback
import databinding.ActivityLevelDetailBinding
import databinding.LoadingBinding
import databinding.TitleBarBinding
import databinding.TopBarBinding
import event.ImageRefreshEvent
import network.ApiClient
import network.SchedulerTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.StatusBarUtils

import java.util.concurrent.TimeUnit

class LevelDetailActivity : BaseActivity() {
    companion object {
        private const val EXTRA_LEVEL_ID = "levelId"
        /**
         * The id goes under the "levelId" key, the same constant initData reads back.
         */
        fun start(context: Context, levelId: String) {
            val intent = Intent(context, LevelDetailActivity::class.java)
            intent.putExtra(EXTRA_LEVEL_ID, levelId)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in createContentView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityLevelDetailBinding
    private val levelAdapter by lazy { LevelDetailAdapter(this) }
    /**
     * Computed once on first use in initView and reused for both the header and the cover heights.
     */
    private val statusBarHeight by lazy { StatusBarUtils.getStatusBarHeight() }

    // Binds the layout's views by id and fails on the first one that is missing
    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558437, null, false)
        // Always holds the id of the view currently being looked up, so the exception below names
        // the first one that was not found.
        var missingId = 2131361933
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, 2131361933)
        if (appBar != null) {
            missingId = 2131362126
            val titleBarView = ViewBindings.findChildViewById<View>(view, 2131362126)
            if (titleBarView != null) {
                val titleBar = TitleBarBinding.bind(titleBarView)
                missingId = 2131362269
                val ivBg = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362269)
                if (ivBg != null) {
                    missingId = 2131362314
                    val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362314)
                    if (ivBack != null) {
                        missingId = 2131362404
                        val header = ViewBindings.findChildViewById<LinearLayout>(view, 2131362404)
                        if (header != null) {
                            missingId = 2131362425
                            val loadingView = ViewBindings.findChildViewById<View>(view, 2131362425)
                            if (loadingView != null) {
                                val loading = LoadingBinding.bind(loadingView)
                                missingId = 2131362688
                                val scrollView = ViewBindings.findChildViewById<BDScrollView>(view, 2131362688)
                                if (scrollView != null) {
                                    missingId = 2131362787
                                    val rvLevels = ViewBindings.findChildViewById<RecyclerView>(view, 2131362787)
                                    if (rvLevels != null) {
                                        missingId = 2131362925
                                        val ivCover = ViewBindings.findChildViewById<ImageView>(view, 2131362925)
                                        if (ivCover != null) {
                                            missingId = 2131362926
                                            val topBarView = ViewBindings.findChildViewById<View>(view, 2131362926)
                                            if (topBarView != null) {
                                                val topBar = TopBarBinding.bind(topBarView)
                                                missingId = 2131362964
                                                val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131362964)
                                                if (tvTitle != null) {
                                                    // The layout root is cast to FrameLayout; a root of
                                                    // any other type throws ClassCastException here.
                                                    val root = view as FrameLayout
                                                    mBinding = ActivityLevelDetailBinding(
                                                        root, appBar, titleBar, ivBg, ivBack, header,
                                                        loading, scrollView, rvLevels, ivCover, topBar, tvTitle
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
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Stays empty if the extra is absent, because orEmpty maps a null extra to "" instead of
     * finishing the activity.
     */
    var levelId: String = ""
    var color: Int = Color.BLACK
    override fun initData() {
        try {
            levelId = intent.getStringExtra(EXTRA_LEVEL_ID).orEmpty()
        } catch (e: Exception) {
            finish()
        }
    }
    override fun isImmersive(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // An event without an image is ignored, since there is no id to match.
        if (imageRefreshEvent.image == null) return
        // Each section's index is used as its adapter position, so a match in section 2 calls
        // notifyItemChanged(2). A section holding several matching images notifies the same
        // position once per match.
        adapter().sections.forEachIndexed { index, section ->
            section.images.forEach {
                if (it.id == imageRefreshEvent.image?.id) {
                    adapter().notifyItemChanged(index)
                }
            }
        }
    }
    @SuppressLint("ResourceType")
    override fun initView() {
        // throttleFirst passes the first tap and drops any further taps during the next second, so
        // a double tap reaches the callback once.
        mBinding.ivBack.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(LevelDetailCallback(this, 0))
        // The header is set to exactly the status bar height, which keeps the content below the
        // status bar while isImmersive returns true.
        mBinding.header.layoutParams = mBinding.header.layoutParams.apply {
            height = statusBarHeight
        }
        mBinding.ivCover.layoutParams = mBinding.ivCover.layoutParams.apply {
            // Integer division rounds down, so a status bar height of 75 gives a cover height of
            // 37.
            height = statusBarHeight / 2
        }
        mBinding.rvLevels.run {
            setHasFixedSize(true)
            adapter = adapter()
            // Copies the id that initData has already set, so the adapter sees the same id that
            // loadData sends.
            adapter().levelId = levelId
            isNestedScrollingEnabled = false
            isFocusable = false
        }
    }
    override fun loadData() {
        // The loading overlay is made visible before the request starts, and nothing in this file
        // hides it again.
        mBinding.loading.root.visibility = View.VISIBLE
        // The stream goes through SchedulerTransformer before subscribing; the callback built with
        // 1 receives the result and the one built with 2 receives errors.
        ApiClient.instance.service().getLevelDetail(levelId, null, 0)
            .compose(SchedulerTransformer)
            .subscribe(LevelDetailCallback(this, 1), LevelDetailCallback(this, 2))
    }

    /**
     * Every caller gets the same lazy instance, so the RecyclerView and the event handler work on
     * one adapter.
     */
    fun adapter() = levelAdapter
}
