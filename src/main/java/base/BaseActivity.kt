package base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens. onCreate sets the content view that the screen builds, then runs the screen's steps in
 * order: read the intent, set up data, views and listeners, load, finish the set-up, and load what it shows. A screen overrides the steps
 * it has; the others do nothing. A screen with @Subscribe methods is registered on the EventBus while it lives.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTransparentStatusBar() || isImmersive() || isFullScreen()) {
            window.statusBarColor = Color.TRANSPARENT
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (shouldKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val contentView = createContentView() ?: inflateContentView() ?: inflateLayout() ?: fromView()
        if (contentView != null) {
            setContentView(contentView)
        }

        readIntentExtras()
        readIntentData()
        parseIntentExtras()
        parseIntentData()
        readSourceExtra()
        fromIntent()
        loadImageFromIntent()

        initData()

        initView()
        initViews()
        setupViews()
        setupContent()
        bindViews()
        fromCreate()
        bindPrices()

        initListener()
        initListeners()
        bindListeners()
        bindClickListeners()
        initExtra()

        loadData()
        fromData()
        loadLevel()

        onExtraInit()
        onAfterInit()
        onSetupComplete()
        onReady()
        start()

        showLoading()
        refreshConnectionState()

        if (hasSubscribers(this, BaseActivity::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** The screen's content view; the screens build it under one of these names. */
    open fun createContentView(): View? = null
    open fun inflateContentView(): View? = null
    open fun inflateLayout(): View? = null
    open fun fromView(): View? = null

    /** Reads what the screen was started with. */
    open fun readIntentExtras() {}
    open fun readIntentData() {}
    open fun parseIntentExtras() {}
    open fun parseIntentData() {}
    open fun readSourceExtra() {}
    open fun fromIntent() {}
    open fun loadImageFromIntent() {}

    open fun initData() {}

    /** Sets up the views. */
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupContent() {}
    open fun bindViews() {}
    open fun fromCreate() {}
    open fun bindPrices() {}

    /** Sets the listeners. */
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun initExtra() {}

    /** Loads the screen's data. */
    open fun loadData() {}
    open fun fromData() {}
    open fun loadLevel() {}

    /** Runs once the screen is set up. */
    open fun onExtraInit() {}
    open fun onAfterInit() {}
    open fun onSetupComplete() {}
    open fun onReady() {}
    open fun start() {}

    /** Shows that the screen's data is loading. */
    open fun showLoading() {}

    /** Checks the network and (re)loads what the screen shows; runs once the screen is set up, and on retry. */
    open fun refreshConnectionState() {}

    /** The content is laid out under a transparent status bar (as it is when the screen says it is immersive). */
    open fun isTransparentStatusBar(): Boolean = false
    open fun isFullScreen(): Boolean = false

    open fun isTopBarEnabled(): Boolean = false
    open fun isSwipeBackEnabled(): Boolean = false
    open fun isCancelAdaptEnabled(): Boolean = false

    /** The screen stays on while this screen is shown. */
    open fun shouldKeepScreenOn(): Boolean = false
}

/** Whether the object's class declares @Subscribe methods below the given base class. */
internal fun hasSubscribers(subscriber: Any, base: Class<*>): Boolean {
    var type: Class<*>? = subscriber.javaClass
    while (type != null && type != base) {
        if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            return true
        }
        type = type.superclass
    }
    return false
}
