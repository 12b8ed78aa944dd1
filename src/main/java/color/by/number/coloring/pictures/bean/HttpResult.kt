package color.by.number.coloring.pictures.bean

/**
 * Generic wrapper pairing a payload of type T with its ResultStatus.
 */
data class HttpResult<T>(val data: T, val status: ResultStatus) {
    /** The server answered with code 0. */
    val isSuccess: Boolean
        get() = status.code == 0
}
