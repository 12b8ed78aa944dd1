package app.callbacks

import androidx.fragment.app.FragmentActivity
import app.pod.LevelPod
import app.pod.NewsPod
import app.pod.PuzzlePod
import color.by.number.coloring.pictures.bean.EventsBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter

class EventsAdapter(fragmentActivity: FragmentActivity) :
    BaseProviderMultiAdapter<EventsBean>() {

    init {
        this.addItemProvider(LevelPod())
        this.addItemProvider(PuzzlePod())
        this.addItemProvider(NewsPod())
    }

    /**
     * Each event's style field is used unchanged as its view type.
     */
    override fun getItemType(events: List<EventsBean>, position: Int): Int {
        return events[position].style
    }
}
