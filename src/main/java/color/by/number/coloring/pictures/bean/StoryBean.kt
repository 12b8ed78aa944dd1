/*
 * Mutable holder for a story's id, end flag, name and sections.
 */
package color.by.number.coloring.pictures.bean

class StoryBean(
    var id: String,
    var end: Boolean,
    var name: String,
    var sections: ArrayList<String>
)
