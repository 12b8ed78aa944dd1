/*
 * Serializable category whose selected flag starts false, alongside key, id and name.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class CategoryBean : Serializable {
    var key: String = ""
    var id: String = ""
    var name: String = ""
    var selected: Boolean = false
}
