package app.melvenix

import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity
import io.reactivex.rxjava3.functions.Consumer

// The "try again" of a page that failed to load: the page loads its content again
class RetryConsumer(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (val page = target) {
            is ExploreCollectionDetailActivity -> page.loadData()
            is LevelDetailActivity -> page.loadLevel()
            is CollectionPuzzleDetailActivity -> {
                page.showLoading()
                page.refreshConnectionState()
            }
        }
    }
}
