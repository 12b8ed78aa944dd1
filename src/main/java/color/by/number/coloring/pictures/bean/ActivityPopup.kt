/*
 * Popup entry that adds id, cover, frequency and day to the inherited type and data.
 */
package color.by.number.coloring.pictures.bean

class ActivityPopup(
    var id: String = "",
    var cover: String = "",
    var frequency: Int = 0,
    var day: Int = 0
) : ActivityBaseData()
