/*
 * Shows the reward screen for a finished collection puzzle, built from the
 * CollectionPuzzleListBean in the intent: name, icon, image count, share data and a fixed x50 coin
 * label. startAnim spins the sun-shine image and, on the IO dispatcher, grants the 50 coins at
 * most once per collection id. Two records enforce that: a collectionRewardDao row and a KvStore
 * flag keyed collection_puzzle_<id>. The claim button only closes the screen.
 */
package color.by.number.coloring.pictures.ui.explore

import base.BaseActivity
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import com.bumptech.glide.Glide
import databinding.ActivityPuzzleFinishBinding
import wallet.CoinWallet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.common.ColorResolver
import app.core.AdSettings2
import app.core.KvStore
import app.core.StartupApplication
import app.core.getDeviceModel
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks
import com.blankj.utilcode.util.LogUtils

class CollectionPuzzleFinishActivity : BaseActivity() {

    lateinit var mBinding: ActivityPuzzleFinishBinding

    /**
     * onInitView and the reward code dereference this with !!, so both depend on readIntentData
     * having set it.
     */
    var data: CollectionPuzzleListBean? = null
    override fun createContentView(): View {
        mBinding = ActivityPuzzleFinishBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun readIntentData() {
        try {
            // Casting a null or wrong-typed extra to the non-null type throws, and the catch then
            // finishes the activity.
            data = intent.getSerializableExtra("data") as CollectionPuzzleListBean
        } catch (e :Exception){
            finish()
        }

    }

    override fun initView() {
        onInitView()
    }

    @SuppressLint("CheckResult")
    private fun onInitView() {
        data!!.apply {
            // The label matches the 50 coins that startAnim adds.
            mBinding.tvCoins.text = "x50"

            mBinding.tvClaim.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }

            mBinding.tvName.text = name
            Glide.with(this@CollectionPuzzleFinishActivity).load(icon)
                .placeholder(R.drawable.ic_placeholder_3)
                .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.placeholder_1)))
                .centerCrop()
                .into(mBinding.ivIcon)
            // Shows the number of images in the collection.
            mBinding.tvCount.text = "x${imageList.size}"

            mBinding.shareLayout.setShareData(name, icon)

            mBinding.shareLayout.setImageList(imageList)
        }
        startAnim()
    }

    private fun startAnim() {
        val targetView = mBinding.ivSunShine
        // One full turn takes 5000 ms and repeats without end until onDestroy cancels it.
        sunShineAnimator = ObjectAnimator.ofFloat(targetView, "rotation", 0f, 360f).setDuration(5000L).apply { repeatCount = ObjectAnimator.INFINITE }
        sunShineAnimator!!.start()


        // Database and key-value work runs off the main thread, inside a scope tied to this
        // activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            val dao = AppDatabase.getInstance().collectionRewardDao
            val collectionId = data!!.id
            // an empty id counts as not yet rewarded
            val exist = collectionId.isNotEmpty() && dao.exists(collectionId)
            // If no row exists, the KvStore flag decides whether to pay, so a collection already
            // flagged earns no coins again, and a row is written either way. First visit: no row,
            // flag false, so 50 coins are added, the flag is set and a row is inserted. A later
            // visit finds the row and does nothing. With an empty id the DAO lookup is skipped,
            // and only the flag keyed collection_puzzle_ guards the coins.
            if (!exist) {
                val sRewarded = KvStore.getInstance().getBooleanOrDefault("collection_puzzle_${data!!.id}",false)
                if(!sRewarded) {
                    CoinWallet.addCoins(50)
                    KvStore.getInstance().putBoolean("collection_puzzle_${data!!.id}",true)
                    LogUtils.log(LogUtils.V, "---000", "发放奖励")
                }
                LogUtils.log(LogUtils.V, "---000", "发放奖励,。奖励写入数据库")
                val bean = CollectionRewardBean(
                    data!!.id,
                    isReceived = true,
                    receivedTime = AdSettings2.getNowString(),
                    userId = StartupApplication.mmkvRoot,
                    deviceModel = getDeviceModel(),
                    deviceManufacturer = Build.MANUFACTURER,
                )
                AppDatabase.getInstance().collectionRewardDao.insert(bean)
            }
        }
    }

    /**
     * Kept so onDestroy can stop the endless rotation.
     */
    private var sunShineAnimator: ObjectAnimator? = null

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing listeners and cancelling keeps the infinite animation from running after the
        // activity is gone.
        sunShineAnimator?.run {
            this.removeAllListeners()
            this.cancel()
        }
    }
}
