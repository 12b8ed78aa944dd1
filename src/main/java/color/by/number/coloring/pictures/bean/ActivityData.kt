/*
 * Adds an icon string, empty by default, to the inherited type and banner data.
 */
package color.by.number.coloring.pictures.bean

class ActivityData : ActivityBaseData() {
    var icon = ""
}
