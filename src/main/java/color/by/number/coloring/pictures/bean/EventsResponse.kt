package color.by.number.coloring.pictures.bean

class EventsResponse {
    /**
     * The lists start null, so read them with a null check, not directly.
     */
    var eventList: List<EventsBean>? = null
    var collectionEventList: List<CollectionPuzzleBean>? = null
    var levelList: List<CollectionBean>? = null
    var newsList: List<NewsBean>? = null
}
