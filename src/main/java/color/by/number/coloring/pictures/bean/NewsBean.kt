package color.by.number.coloring.pictures.bean

import java.io.Serializable

/**
 * A news item of the events tab.
 */
class NewsBean(
    var name: String,
    var desc: String,
    var cover: String,
    var url: String,
) : Serializable
