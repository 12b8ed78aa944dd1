package mine

import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import color.by.number.coloring.pictures.ui.web.WebActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Taps of the settings screen: kind 0 counts taps on the version (pageSize), which with taps on the
 * title (pageIndex) shows the debug row; kind 1 opens the terms of use.
 */
class RewardRefreshEvent(private val activity: SettingActivity, private val kind: Int) : Consumer<Unit> {
    override fun accept(t: Unit) {
        when (kind) {
            0 -> {
                activity.viewModel.pageSize++
                if (activity.viewModel.pageIndex >= 5 && activity.viewModel.pageSize >= 5) {
                    activity.mBinding.vDebug.root.visibility = View.VISIBLE
                }
            }
            else -> WebActivity.open(activity, "https://studio.example/terms.htm", activity.resources.getString(R.string.terms_of_use))
        }
    }
}
