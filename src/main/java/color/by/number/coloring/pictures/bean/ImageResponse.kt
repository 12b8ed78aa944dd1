package color.by.number.coloring.pictures.bean

/**
 * imageList is null until set; skip starts at 0. isCache marks an answer read back from the local
 * cache rather than the network.
 */
class ImageResponse {
    var imageList: List<ImageBean>? = null
    var skip = 0
    var isCache = false
}
