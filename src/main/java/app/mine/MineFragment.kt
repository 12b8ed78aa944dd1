/*
 * Shows the user's profile, their in-progress and finished image counts and cloud-sync controls,
 * with two tabs in a view pager driven by a tab indicator. Counts reach the screen in two ways:
 * from MainViewModel state flows collected while resumed, and from EventBus events. Sign-in data
 * is written to KvStore by the LoginStateEvent handler and read back by updateUserInfo, which
 * decides which views are visible. A sync shows one shared loading dialog, and refreshStatistics
 * dismisses it from whatever thread the result arrives on. createRootView must set binding before
 * initView, lazyLoad, updateSyncTime or updateUserInfo touch it.
 */
package app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.callbacks.TabPagerAdapter
import app.core.AdSettings2
import app.core.KvStore
import app.core.isNullOrZero
import app.data.AchievementRepository
import app.dialog.MainViewModel
import app.dialog2.SyncPromptDialog
import app.paint.EventTracker
import com.fenlazo.firebase.authentication.AuthActivity
import app.event.ImageCountEvent
import event.ImageRefreshEvent
import event.RefreshUIEvent
import app.event.SyncEvent
import com.blankj.utilcode.util.ThreadUtils.isMainThread
import app.toast.makeToast
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
import base.BaseFragment
import color.by.number.coloring.pictures.R
import com.bumptech.glide.Glide
import databinding.FragmentMineBinding
import app.dialog2.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.LogUtils
import event.LoginStateEvent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks

@Suppress("UnnecessaryVariable", "CheckResult", "LocalVariableName")
class MineFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
        const val defaultCount = 0

        @JvmStatic
        fun refreshStatistics(fragment: MineFragment) {
            if (isMainThread()) {
                fragment.getLoadingDialog()?.dismiss()
            } else {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    if (!fragment.isAdded) {
                        return@launch
                    }
                    fragment.getLoadingDialog()?.dismiss()
                }
            }
        }
    }

    /**
     * Nothing in this class assigns these fields, and every count update writes through ?., so
     * updates do nothing while the fields are null.
     */
    var coloringCountView: TextView? = null
    var finishedCountView: TextView? = null

    private lateinit var binding: FragmentMineBinding
    /**
     * NONE mode means there is no locking, so first access must come from the main thread.
     * context!! throws if the color is first read while the fragment is detached.
     */
    val selectedTitleColor = lazy(LazyThreadSafetyMode.NONE) { ColorResolver.getColor(context!!, R.color.color_FFFFB74D) }
    val unselectedTitleColor = lazy(LazyThreadSafetyMode.NONE) { ColorResolver.getColor(context!!, R.color.color_FF03A9F4) }
    private var loadingDialog: LoadingDialog? = null
    private var navigatorAdapter: MineTabAdapter? = null
    val tabTitles = arrayOf("In Progress", "Finished")
    val achievementRepository = AchievementRepository()
    /**
     * Creates at most one dialog per fragment and then reuses it. Returns null only when no dialog
     * exists yet and either there is no activity or the activity is finishing.
     */
    fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null && activity != null) {
            if (activity?.isFinishing == true) {
                return null
            }
            loadingDialog = LoadingDialog(requireActivity())
        }
        return loadingDialog
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume on the IO dispatcher, so the counts are fetched again each time the
        // screen comes back.
        lifecycleScope.launch(Dispatchers.IO) {
            ObtainCountJob(this@MineFragment).invoke(this)
        }
    }

    override fun shouldLazyLoad(): Boolean {
        return true
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Only starts the requests; the results arrive through the state flows collected below.
        getViewModel().getCompletedImageCount()
        getViewModel().getColoringImageCount()
        lifecycleScope.launch {
            // Collection stops on pause and restarts on resume, so the text changes only while the
            // screen is visible; a count of 12 shows as "(12)".
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getViewModel().completedCountState.collect {
                    val num = it
                    LogUtils.log(LogUtils.V, "Finished", "获取finished数量 $num")
                    finishedCountView?.text = "($num)"
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getViewModel().unfinishedCountState.collect {
                    val num = it
                    LogUtils.log(LogUtils.V, "Finished", "获取coloring数量 $num")
                    coloringCountView?.text = "($num)"
                }
            }
        }
        lifecycleScope.launch {
            // This flow is not wrapped in repeatOnLifecycle, so it keeps collecting while the
            // fragment is paused, until lifecycleScope ends. Each value dismisses the loading
            // dialog before it is checked.
            getViewModel().retryCountState.collect {
                val num = it
                refreshStatistics(this@MineFragment)
                LogUtils.log(LogUtils.V, "Login","其他设备数据有更新 $num")
                // Any value of 0 or more opens the sync prompt and -100 shows a cancel toast. Any
                // other negative, such as -1, only closes the dialog.
                if (num >=0) {
                    // An empty string reaches the prompt when no update time has been stored.
                    KvStore.getInstance().getStringOrDefault("storage_last_update_time","").let {
                            lastUpdateText ->
                        LogUtils.log(LogUtils.V, "Login", "上次更新时间为：$lastUpdateText")
                        SyncPromptDialog.show(
                            childFragmentManager, lastUpdateText,
                            StartDownloadAction(this@MineFragment),
                            UploadImagesAction(this@MineFragment),
                            showNoAsk = false
                        )
                    }
                } else if (num == -100) {
                    refreshStatistics(this@MineFragment)
                    // Falls back to the application context when the fragment is already detached.
                    makeToast(context ?: AppContextHolder.getContext(), R.string.dialog_cancel, Toast.LENGTH_SHORT).show()

                }
            }
        }
    }
    override fun initView(view: View) {
        LogUtils.log(LogUtils.V, "test-fragment", MineFragment::class.java.name)
        // The diamond count is read from KvStore, and an absent value shows as "0".
        binding.diamondTitleView.setDiamondText(KvStore.getInstance().getInt("account_diamond_consume",0).toString())
        binding.diamondTitleView.pageFrom = "page_mine_fragment"
        updateUserInfo()
        // throttleFirst passes the first tap and drops any further taps for one second, which
        // prevents double launches.
        binding.tvLogin.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            loginModeSelection(requireContext(),
                isShowCancel = true, requireActivity()
            )
        }
        binding.llSync.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // The tracker is created on first use here and at each of the other logging sites.
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logEvent("sync_btn_sync", null)
            // The loading dialog is closed by either callback.
            getLoadingDialog()?.show()
            // Passes true and both callbacks, while the sign-in path passes false and no
            // callbacks, so only this path pairs the sync with the dialog.
            getViewModel().syncWithCloud(true, ReloadCallback(this), ReloadOnErrorCallback(this))
        }
    }
    @SuppressLint("CheckResult")
    override fun lazyLoad() {
        LogUtils.log(LogUtils.V, "test-fragment", MineFragment::class.java.name+",lazyLoad")
        // A new pager adapter is set on every call and the pager is reset to the first page.
        binding.viewPager.adapter = TabPagerAdapter(requireContext(), childFragmentManager)
        binding.viewPager.currentItem = 0
        // The navigator and the page listener are built only on the first call, so later calls do
        // not add a second listener; they only redraw the tabs.
        if (navigatorAdapter == null) {
            val commonNavigator = CommonNavigator(context)
            commonNavigator.setAdjustMode(true)
            commonNavigator.setReselectWhenLayout(false)
            navigatorAdapter = MineTabAdapter(this)
            commonNavigator.adapter = navigatorAdapter
            binding.magicIndicator.navigator = commonNavigator
            commonNavigator.titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
            binding.viewPager.addOnPageChangeListener(ViewPagerPageListener(this))
        } else {
            navigatorAdapter?.notifyDataSetChanged()
        }
        // Keeps the indicator on the same page as currentItem = 0 above.
        binding.magicIndicator.onPageSelected(0)
        binding.ivAchBg.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe { changeNickName() }
        binding.ivSetting.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // Does nothing if the click arrives after the fragment has been detached.
            val fragmentContext = context ?: return@subscribe
            // Named by class until the settings screen is in the build.
            fragmentContext.startActivity(Intent().setClassName(fragmentContext, "color.by.number.coloring.pictures.ui.mine.SettingActivity"))
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logEvent("mine_setting_btn_click", null)
        }

    }

    /**
     * A stored time of 0, or no stored time, means no sync has happened, so the tip is hidden.
     * Otherwise the date is formatted as yyyy/MM/dd inside the mine_last_sync text. The sync row
     * is shown in both cases.
     */
    fun updateSyncTime() {
        val lastUpdateTime = KvStore.getInstance().getLong("last_update_time", 0)
        if (isNullOrZero(lastUpdateTime)) {
            binding.loginTip.visibility = View.GONE
        } else {
            binding.loginTip.visibility = View.VISIBLE
            binding.loginTip.text = context!!.resources.getString(R.string.mine_last_sync, AdSettings2.formatMillis(
                lastUpdateTime,
                AdSettings2.getDateFormat(
                    "yyyy/MM/dd"
                )
            ))
        }
        binding.llSync.visibility = View.VISIBLE
    }
    /**
     * 更新用户信息
     */
    fun updateUserInfo(){
        // The user counts as signed in only when the stored user id is not blank.
        val loginObj = KvStore.getInstance().getStringOrDefault("firebase_user_id","")
        if (!loginObj.isBlank()) {
            //已登录
            binding.tvUserName.text = KvStore.getInstance().getStringOrDefault("firebase_user_user_name","")
            val photoUrl = KvStore.getInstance().getString("firebase_user_photo")
            // With a blank photo URL nothing is loaded, so the avatar view keeps whatever image it
            // already has.
            if (!photoUrl.isBlank()) {
                Glide.with(this).load(photoUrl).into(binding.ivAvatar)
            }

            // The signed-in branch hands the tip and the sync row to updateSyncTime, while the
            // signed-out branch sets them directly.
            binding.tvLogin.visibility = View.GONE
            updateSyncTime()
        } else {
            //未登录
            binding.tvUserName.text = context!!.resources.getString(R.string.login_to_sync_data)
            Glide.with(this).load(R.mipmap.statistics_head_default).into(binding.ivAvatar)
            binding.tvLogin.visibility = View.VISIBLE
            binding.loginTip.visibility = View.VISIBLE
            binding.llSync.visibility = View.GONE
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(loginEvent: LoginStateEvent) {
        if (loginEvent.user != null) {
            LogUtils.log(LogUtils.V, "Login", "登录成功，保存登录信息，设置ui信息--loginEvent.user = ${loginEvent.user}")
            val firebaseUser = loginEvent.user
            KvStore.getInstance().putString("firebase_user_id", firebaseUser?.uid)
            KvStore.getInstance().putString("firebase_user_photo", firebaseUser?.photoUrl?.toString() ?: "")
            KvStore.getInstance().putString("firebase_user_user_name", firebaseUser?.userName)
            KvStore.getInstance().putString("firebase_user_phone_number", firebaseUser?.phoneNumber)
            KvStore.getInstance().putString("firebase_user_email", firebaseUser?.email)
            getViewModel().syncWithCloud(false, null, null)
        } else {
            LogUtils.log(LogUtils.V, "Login", "登录失败--")
        }
        updateUserInfo()
    }

    /**
     * 刷新ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUIEvent(refreshUIEvent: RefreshUIEvent) {
        // Sends the same two count requests as initData; the results come back through its
        // collectors.
        getViewModel().getCompletedImageCount()
        getViewModel().getColoringImageCount()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onRefreshImageEvent(mineTabRefreshEvent: ImageCountEvent) {
        // Sets the coloring count straight from the event and bypasses the view model. A later
        // flow emission can overwrite it.
        coloringCountView?.text = "(${mineTabRefreshEvent.count})"
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        getViewModel().getCompletedImageCount()
        getViewModel().getColoringImageCount()
    }


    /**
     * 刷新同步时间的ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSyncDateEvent(refreshSyncDateEvent: SyncEvent) {
        updateSyncTime()
    }

    /**
     * The property scopes the view model to this fragment. The JvmName keeps its getter from
     * clashing on the JVM with the explicit getViewModel().
     */
    @get:JvmName("viewModelDelegate") private val viewModel: MainViewModel by viewModels()
    fun getViewModel(): MainViewModel = viewModel
    val mainViewModel: MainViewModel
        get() = viewModel
    val rootView: FragmentMineBinding
        get() = binding

    /**
     * A no-argument form of the companion's refreshStatistics, for callers that hold the fragment.
     */
    fun refreshStatistics() = refreshStatistics(this)

    /**
     * Opens the sign-in screen; the result comes back as a LoginStateEvent.
     */
    private fun loginModeSelection(context: Context, isShowCancel: Boolean, activity: Activity) {
        // Logs the tap and then starts the sign-in screen, passing the app logo resource as an
        // extra.
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent("sync_btn_login", null)
        val intent = Intent(context, AuthActivity::class.java)
        intent.putExtra("firebase_auth_logo", R.mipmap.app_logo)
        context.startActivity(intent)
    }

    /**
     * The achievement row opens the achievements screen.
     */
    private fun changeNickName() {
        // Returns without doing anything when the fragment has no context; the click is only
        // logged after the screen has been started.
        val fragmentContext = context ?: return
        // Named by class until the achievements screen is in the build.
        fragmentContext.startActivity(Intent().setClassName(fragmentContext, "color.by.number.coloring.pictures.ui.ach.AchievementActivity"))
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent("data_report_achievement_click", null)
    }
}
