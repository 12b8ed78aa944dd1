package detail

import app.dialog2.CollectionPuzzleTipsDialog
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import io.reactivex.rxjava3.functions.Consumer

// kind 1 (the "!" of the puzzle page) shows how the puzzle is won
class CollectionPuzzleClickHandler(
    @JvmField val activity: CollectionPuzzleDetailActivity,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        CollectionPuzzleTipsDialog.newInstance(activity.themeUrl)
            .showDialog(activity.supportFragmentManager, "CollectionPuzzleTipsDialog")
    }
}
