/*
 * Shows the detail screen for one level and keeps its section rows in sync with refresh events.
 * The companion start method puts levelId and an optional levelRowId into an Intent, and
 * parseIntentExtras reads them back. inflateContentView builds the binding, initViews wires the
 * back button and the list, and loadLevel asks the API for the level's data and passes the result
 * to LevelDetailConsumer. parseIntentExtras must run before initViews, because initViews copies
 * both ids into the adapter. Two EventBus handlers on the main thread redraw the rows whose
 * section or image has changed.
 */
package color.by.number.coloring.pictures.ui.explore

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.Section
import color.by.number.coloring.pictures.view.BDScrollView

import app.melvenix.LevelDetailConsumer

import org.greenrobot.eventbus.Subscribe

import base.BaseActivity

import databinding.LayoutTopBarBinding
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import i.LevelDetailBinding
import i.ScrollContentBinding

import app.paint.ImageImpressionHelper

import java.util.concurrent.TimeUnit

import app.ui2.DetailLevelAdapter

import org.greenrobot.eventbus.ThreadMode


import event.ImageRefreshEvent
import event.SectionRefreshEvent
import network.ApiClient
import network.ResponseTransformer
import com.jakewharton.rxbinding4.view.clicks

/**
 * 关卡详情页
 */
class LevelDetailActivity : BaseActivity() {

    /**
     * Built on first access with this activity as its context, and attached to the list in
     * initViews.
     */
    val adapter by lazy { DetailLevelAdapter(this) }
    lateinit var binding: LevelDetailBinding
    /**
     * A second getter for binding; reading it before inflateContentView has run throws
     * UninitializedPropertyAccessException.
     */
    val mBinding get() = binding
    @JvmField var levelId: String = ""
    /**
     * Stays empty when the launcher was given an empty row id, since that extra is then never put.
     */
    @JvmField var levelRowId: String = ""
    @JvmField var loadedCount = 0
    @JvmField var scrollOffset = 0
    @JvmField var rowCount = 0

    @JvmField var fillColor = Color.BLACK

    /**
     * A Lazy holder rather than a delegate, so the helper is only constructed when
     * eventBusLazy.value is first read.
     */
    @JvmField val eventBusLazy = lazy {
        ImageImpressionHelper("events")
    }

    companion object Launcher {
        /**
         * Exposes the companion object itself to Java as a static field.
         */
        @JvmField
        val launcher = this

        fun start(context: Context, levelId: String, levelRowId: String) {
            Intent(context, LevelDetailActivity::class.java).apply {
                this.putExtra("levelId", levelId)
                // Leaving out an empty row id and reading it back with a fallback to "" both end
                // in the same empty value.
                if (levelRowId.isNotEmpty()) {
                    this.putExtra("levelRowId", levelRowId)
                }
                context.startActivity(this)
            }
        }
    }

    override fun isTransparentStatusBar() = true


    /**
     * The layout is inflated without a parent, then each required child is looked up in turn. id
     * is reassigned before every lookup, so the exception names the first view that is missing.
     * For example, if scroll_preview is absent, id still holds R.id.scroll_preview and the message
     * reports that resource name.
     */
    override fun inflateContentView(): View {
        val root = layoutInflater.inflate(R.layout.level_detail, null, false)
        // 记录当前查找的 id，缺失时用于报错
        var id = R.id.layout_error
        val idLoadingNone = ViewBindings.findChildViewById<View>(root, id)
        if (idLoadingNone != null) {
            val emptyBinding = IncludeEmptyBinding.bind(idLoadingNone)
            id = R.id.scroll_info_bar
            val scrollInfoBar = ViewBindings.findChildViewById<AppCompatImageView>(root, id)
            if (scrollInfoBar != null) {
                id = R.id.scroll_preview
                val scrollPreview = ViewBindings.findChildViewById<LinearLayout>(root, id)
                if (scrollPreview != null) {
                    id = R.id.layout_loading
                    val includeLoading = ViewBindings.findChildViewById<View>(root, id)
                    if (includeLoading != null) {
                        val loadingBinding = IncludeLoadingBinding.bind(includeLoading)
                        id = R.id.nsv_layout
                        val scrollView = ViewBindings.findChildViewById<BDScrollView>(root, id)
                        if (scrollView != null) {
                            id = R.id.rv_levels
                            val list = ViewBindings.findChildViewById<RecyclerView>(root, id)
                            if (list != null) {
                                id = R.id.title_layout
                                val scrollContent = ViewBindings.findChildViewById<View>(root, id)
                                if (scrollContent != null) {
                                    val idContentGradient = ScrollContentBinding.bind(scrollContent)
                                    id = R.id.view_top_bar
                                    val bottomBar = ViewBindings.findChildViewById<View>(root, id)
                                    if (bottomBar != null) {
                                        val topBarBinding = LayoutTopBarBinding.bind(bottomBar)
                                        // The root is cast to ConstraintLayout, so a layout with a
                                        // different root type throws ClassCastException here.
                                        binding = LevelDetailBinding(
                                            root as ConstraintLayout,
                                            emptyBinding,
                                            scrollInfoBar,
                                            loadingBinding,
                                            scrollView,
                                            list,
                                            idContentGradient,
                                            topBarBinding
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
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    @SuppressLint("ResourceType")
    override fun initViews() {
        binding.viewTopBar.ivBack.setImageResource(R.mipmap.ic_back_white)
        // throttleFirst lets the first tap through and drops further taps within one second, so a
        // double tap calls finish only once.
        binding.viewTopBar.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        binding.scrollContent.contentGradient.layoutParams.also {
            // Both bars are sized to half the status bar height, for example 48 px becomes 24 px.
            // Assigning layoutParams back makes the view lay itself out again.
            it.height = ColorPaintApplication.statusBarHeight / 2
            binding.scrollContent.contentGradient.layoutParams = it
        }
        binding.scrollInfoBar.layoutParams.also {
            it.height = ColorPaintApplication.statusBarHeight / 2
            binding.scrollInfoBar.layoutParams = it
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        // The ids are copied at this moment, so later changes to levelId or levelRowId do not
        // reach the adapter.
        adapter.levelId = levelId
        adapter.levelRowId = levelRowId
        // With nested scrolling and focus turned off, the list neither handles nested scroll
        // gestures nor takes focus.
        binding.recyclerView.isNestedScrollingEnabled=false
        binding.recyclerView.isFocusable=false
    }

    override fun parseIntentExtras() {
        try {
            // Missing extras become empty strings, and any exception while reading them closes the
            // screen.
            levelId = intent.getStringExtra("levelId") ?: ""
            levelRowId = intent.getStringExtra("levelRowId") ?: ""
        } catch (e: Exception) {
            finish()
        }
    }


    override fun loadLevel() {
        // The loading view is shown and the empty view hidden before the request starts. Success
        // goes to LevelDetailConsumer, and errors go to the second subscriber.
        binding.includeLoading.root.visibility = View.VISIBLE
        binding.includeEmpty.root.visibility = View.GONE
        val request = ApiClient.getApi().getLevel(levelId, 10, 0)
        request.compose(ResponseTransformer.transformer()).
            subscribe(LevelDetailConsumer(this, 0), androidx.core.view.inputmethod.a_2(this, 9))
    }

    override fun finishAndRemoveTask() {
        super.finishAndRemoveTask()
        // Once finishing has begun, the window is marked not focusable so it stops taking input
        // focus while it closes.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SectionRefreshEvent) {
        // Each item is cast to Section, so an item of any other type throws ClassCastException.
        // Every row whose id matches is redrawn.
        val refreshId = event.sectionId
        adapter.data.forEachIndexed { index, bean ->
            val section = bean as Section
            if (section.id == refreshId)
                adapter.notifyItemChanged(index)

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        // Events without an image are ignored. A row is notified once for each of its images whose
        // id matches, so duplicate image ids redraw it more than once.
        if (imageRefreshEvent.image == null) return
        adapter.data.forEachIndexed { index, bean ->
            val section = bean as Section
            section.images.forEach {
                if (it.id == imageRefreshEvent.image?.id) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }


}
