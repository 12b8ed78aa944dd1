/*
 * Applies the first category response to LibraryFragment by building its tabs and ViewPager once,
 * or, for any other methodId, asks the fragment to refresh its connection state. On a response it
 * hides the loading view and shows the empty view when the list is null or empty. Setup runs only
 * while fragment.categories is still empty, so later responses change only the empty view and the
 * timing marks. Setup errors are logged and swallowed, so the timing marks and the posted
 * PagerPostRunnable still run.
 */
package library

import android.util.Log
import android.view.View
import app.callbacks.CategoryPagerAdapter
import color.by.number.coloring.pictures.bean.CategoryBean
import color.by.number.coloring.pictures.bean.CategoryResponse
import com.google.android.material.tabs.TabLayoutMediator
import app.core.TimingRegistry
import io.reactivex.rxjava3.functions.Consumer
import app.pod.DispatchListener
import com.blankj.utilcode.util.LogUtils

/**
 * Consumer for [LibraryFragment]: [methodId] 0 receives the category list, any other value reloads the data.
 */
class CategoryLoadConsumer(
    private val fragment: LibraryFragment,
    private val methodId: Int
) :
    Consumer<Any> {
    /**
     * methodId 0 applies a CategoryResponse; any other value reloads the data.
     */
    override fun accept(response: Any) {
        when (methodId) {
            0 -> {
                fragment.rootBinding.viewLoading.root.visibility = View.GONE
                // A value of any other type throws ClassCastException here, outside the
                // runCatching, so the timing marks and post below are skipped.
                response as CategoryResponse
                val categoryList: List<CategoryBean>? = response.categoryList
                // 显示空布局
                fragment.rootBinding.viewEmpty.root.visibility =
                    if (categoryList == null || categoryList.isEmpty()) View.VISIBLE else View.GONE
                // A null list is taken as an empty one: the empty view is shown and no tab is set up.
                val loadedList: List<CategoryBean> = categoryList.orEmpty()
                runCatching {
                    //第一次设置tab和viewpager
                    if (fragment.categories.isEmpty()) {
                        fragment.categories.addAll(loadedList)
                        LogUtils.log(Log.VERBOSE, "TAB----", "首次设置tab和viewpager  mCategoryList = " + fragment.categories)
                        // The first selected entry wins; for flags false, true, true the position
                        // is 1. With none selected, pendingPosition keeps its earlier value.
                        for (i in fragment.categories.indices) {
                            if (fragment.categories[i].selected) {
                                fragment.pendingPosition = i
                                break
                            }
                        }
                        val pagerAdapter = CategoryPagerAdapter(fragment, fragment.categories)
                        fragment.rootBinding.viewPager.adapter = pagerAdapter
                        fragment.rootBinding.viewPager.currentItem = fragment.pendingPosition//设置选中
                        // Keeps one page on each side of the current one alive.
                        fragment.rootBinding.viewPager.offscreenPageLimit = 1
                        fragment.rootBinding.viewPager.registerOnPageChangeCallback(LibraryPageListener(fragment))//viewpager监听
                        fragment.rootBinding.tabLayout.addOnTabSelectedListener(TabStyleListener(fragment))
                        // The two true arguments turn on auto-refresh and smooth scrolling. Tab
                        // setup goes to DispatchListener with the same loaded list.
                        TabLayoutMediator(
                            fragment.rootBinding.tabLayout,
                            fragment.rootBinding.viewPager,
                            true,
                            true,
                            DispatchListener(fragment, loadedList, 2)
                        ).attach()
                    }
                }.getOrElse {
                    it.printStackTrace()
                    LogUtils.log(Log.VERBOSE, "TAB----", it.message.toString())
                }
                // Closes the end-keyed timing mark, then opens the begin-keyed one, on every
                // category response.
                TimingRegistry.markEnd(TimingRegistry.endKey())
                TimingRegistry.markBegin(TimingRegistry.beginKey())
                // Posting defers PagerPostRunnable until the ViewPager's queued work, such as the
                // layout for the new adapter, has run.
                fragment.rootBinding.viewPager.post(PagerPostRunnable)
            }
            else -> {
                fragment.refreshConnectionState()
            }
        }
    }
}
