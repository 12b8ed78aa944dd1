package app.callbacks

import androidx.fragment.app.FragmentActivity
import app.pod.LevelPod
import app.pod.NewsPod
import app.pod.PuzzlePod
import color.by.number.coloring.pictures.bean.EventsBean

class EventsAdapter(fragmentActivity: FragmentActivity) :
    h4.e_2<EventsBean>() {

    init {
        this.y(LevelPod())
        this.y(PuzzlePod())
        this.y(NewsPod())
    }

    /**
     * Each event's style field is used unchanged as its view type.
     */
    override fun A(events: List<EventsBean>, position: Int): Int {
        return events[position].style
    }
}
