package color.by.number.coloring.pictures.bean

/**
 * Status of an API answer; code 0 is success.
 */
data class ResultStatus(val code: Int, val message: String)
