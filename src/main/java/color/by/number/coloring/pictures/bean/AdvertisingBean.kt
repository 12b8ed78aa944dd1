package color.by.number.coloring.pictures.bean

import java.io.Serializable

/**
 * The picture an advertising link opens the library with.
 */
class AdvertisingBean(var imageId: String) : Serializable
