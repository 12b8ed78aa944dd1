/*
 * Plain holder for a story's id, end flag, name and section strings.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class StoryBean(var id: String, var end: Boolean,
                var name: String,
                var sections: ArrayList<String>)
