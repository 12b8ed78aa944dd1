/*
 * Shows event rows through three item providers and picks the provider for each row from the style
 * field of its EventsBean. setData replaces the whole list. Assigning listener also registers it
 * as the base adapter's item click listener.
 */
package app.callbacks

import androidx.fragment.app.FragmentActivity
import app.pod.LevelPod
import app.pod.NewsPod
import app.pod.PuzzlePod
import color.by.number.coloring.pictures.bean.EventsBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class EventsAdapter(fragmentActivity: FragmentActivity) :
    BaseProviderMultiAdapter<Any>() {

    /** Opens a row's full list (levels or collection puzzles) when the row is tapped. */
    var listener: OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }

    fun setData(list: List<EventsBean>) = setList(list)

    init {
        this.addItemProvider(LevelPod())
        this.addItemProvider(PuzzlePod())
        this.addItemProvider(NewsPod())
    }

    override fun getItemType(events: List<Any>, position: Int): Int {
        // Every item must be an EventsBean, or the cast throws, and its style must equal the item
        // type of one of the registered providers.
        return (events[position] as EventsBean).style
    }
}
