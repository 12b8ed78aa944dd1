/*
 * Handles the value passed to accept according to kind. Kind 0 takes the loaded puzzle, stores it
 * on the activity, hides the loading layout and fills the adapter. Any other kind ignores the
 * value and opens the finish page with the puzzle from an earlier kind-0 call.
 */
package detail

import android.content.Intent
import android.view.View
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleFinishActivity
import io.reactivex.rxjava3.functions.Consumer

// kind 0 shows the puzzle's pictures once they are loaded; kind 1 (the gift, all pictures finished) opens the reward page
class CollectionPuzzleActionHandler(
    @JvmField val activity: CollectionPuzzleDetailActivity,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val puzzle = value as CollectionPuzzleListBean
                activity.puzzleListBean = puzzle
                activity.mBinding.layoutLoading.root.visibility = View.GONE
                activity.mAdapter.setList(puzzle.imageList)
                // The whole picture list arrives in one value, so load-more is closed straight
                // away.
                activity.mAdapter.loadMoreModule.loadMoreEnd()
            }

            else -> {
                // If no kind-0 call has stored a puzzle yet, the method returns and no page is
                // opened.
                val puzzle = activity.puzzleListBean ?: return
                activity.startActivity(Intent(activity, CollectionPuzzleFinishActivity::class.java).putExtra("data", puzzle))
            }
        }
    }
}
