/*
 * Carousel entry whose type defaults to -1 and whose data stays null until set.
 */
package color.by.number.coloring.pictures.bean

class BannerBean {
    var id: String = ""
    var image: String = ""
    var type: Int = -1
    var color = "#00000000"
    var data: BannerData? = null
}
