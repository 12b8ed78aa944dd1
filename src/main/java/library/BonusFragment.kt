/*
 * Shows a two-column staggered grid of images read from ImageInfoRepository's DAO, with an empty
 * ImageBean always at index 0. Each load builds a new list on the IO dispatcher, then copies it
 * into bonusList on Main and hands that same list to DetailCollectionAdapter. The
 * "hide_finished_img" flag, which defaults to true, decides whether images with a positive count
 * in UserImageHelper.finishImageMap are left out. SwitchShowCompletedImagesEvent and GuideEvent
 * trigger a full reload. ImageRefreshEvent updates or removes one row in place. The fragment
 * unregisters from EventBus in onDestroy.
 */
package library

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import app.callbacks.DetailCollectionAdapter
import base.BaseFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import app.core.KvStore
import databinding.BonusBinding
import app.decoration.GridItemSpacingDecoration
import event.GuideEvent
import event.ImageRefreshEvent
import event.SwitchShowCompletedImagesEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.data.ImageInfoRepository
import userimage.UserImageHelper

class BonusFragment : BaseFragment() {
    lateinit var binding: BonusBinding
    private var adapter: DetailCollectionAdapter? = null
    private val imageRepository = ImageInfoRepository()
    val bonusList: MutableList<ImageBean> = ArrayList<ImageBean>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The binding is built by hand, so a layout without rv_content fails right away with an
        // exception naming that resource.
        val rootView = inflater.inflate(R.layout.bonus, container, false)
        val rvContent = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_content)
        if (rvContent == null) {
            val missingId = rootView.resources.getResourceName(R.id.rv_content)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        binding = BonusBinding(rootView as LinearLayout, rvContent)
        return rootView
    }

    override fun onViewCreated(view: View) {
        // Both gaps come from the same x20 dimension, so row and column spacing match.
        val verticalSpacing = context!!.resources.getDimensionPixelSize(R.dimen.x20)
        val horizontalSpacing = context!!.resources.getDimensionPixelSize(R.dimen.x20)
        binding.rvContent.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        binding.rvContent.addItemDecoration(
            GridItemSpacingDecoration(
                horizontalSpacing,
                verticalSpacing
            )
        )
        // With no activity the adapter stays null, and every later adapter call is skipped through
        // the safe calls.
        adapter = activity?.let { DetailCollectionAdapter(it) }
        binding.rvContent.adapter = adapter
        loadBonusList()
    }

    fun loadBonusList() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A fresh list is built on the IO dispatcher and only copied into bonusList and handed
            // to the adapter on Main once it is fully built.
            val bonusList = ArrayList<ImageBean>()
            // The blank ImageBean placed first shifts every image row to index 1 or later.
            bonusList.add(0, ImageBean())
            val isHide = KvStore.getInstance().getBooleanOrDefault("hide_finished_img", true)
            val allImages = imageRepository.dao.getAll()
            // With the flag true, every stored image is added. With it false, only images whose
            // finish count is missing or at most 0 are added.
            for (db in allImages) {
                if (isHide) {
                    bonusList.add(db.copyData2ImageBean())
                } else {
                    val statesCount = UserImageHelper.instance.finishImageMap[db.imageId]
                    if (statesCount == null || statesCount <= 0) {
                        bonusList.add(db.copyData2ImageBean())
                    }
                }
            }
            // The field is cleared and refilled on Main, so the adapter never sees a half-built
            // list.
            withContext(Dispatchers.Main) {
                this@BonusFragment.bonusList.clear()
                this@BonusFragment.bonusList.addAll(bonusList)
                adapter?.setList(this@BonusFragment.bonusList)
            }
        }
    }

    override fun initData() {
    }

    /**
     * Always returns true, whatever the fragment's state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        val refreshImageBean: ImageBean? = imageRefreshEvent.imageBean
        // TextUtils.equals treats two nulls as equal, so an event with a null bean matches a row
        // whose id is null.
        adapter?.data?.let { list ->
            for (i in 0 until list.size) {
                val normalImageBean: ImageBean = list[i] as ImageBean
                if (TextUtils.equals(normalImageBean.id, refreshImageBean?.id)) {
                    if (KvStore.getInstance()
                            .getBooleanOrDefault("hide_finished_img", true)
                    ) {
                        adapter?.notifyItemChanged(i)
                    } else {
                        // The finish count is read on IO, and the row is changed on Main at index
                        // i, which was captured before the coroutine started.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val statesCount =
                                UserImageHelper.instance.finishImageMap[normalImageBean.id]
                            withContext(Dispatchers.Main) {
                                if (statesCount != null && statesCount > 0) {
                                    adapter?.removeAt(i)
                                } else {
                                    adapter?.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                    // Only the first row with a matching id is handled.
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchShowCompletedImagesEvent(event: SwitchShowCompletedImagesEvent) {
        // runCatching catches only what is thrown while launching; failures inside the coroutine
        // are not caught here.
        runCatching {
            loadBonusList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuideEvent) {
        loadBonusList()
    }

    companion object
}
