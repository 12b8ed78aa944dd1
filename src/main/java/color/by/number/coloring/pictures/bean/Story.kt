/*
 * Serializable pair of a StoryBean list and an int skip.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class Story(var serialsList: ArrayList<StoryBean>, var skip: Int) : Serializable
