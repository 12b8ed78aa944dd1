/*
 * Wraps the carousel list, which stays null unless a response sets it.
 */
package color.by.number.coloring.pictures.bean

class BannerResponse {
    var carouselList: List<BannerBean>? = null
}
