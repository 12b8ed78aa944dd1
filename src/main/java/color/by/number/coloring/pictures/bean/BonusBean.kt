/*
 * Serializable bonus record whose type defaults to -1 and whose diamond value is a string.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class BonusBean : Serializable {
    var type: Int = -1
    var imgId: String = ""
    var linkId: String = ""
    var diamond: String = ""
    var tip: String = ""
}
