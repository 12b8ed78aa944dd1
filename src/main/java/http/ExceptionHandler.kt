package http

/**
 * Errors of the API layer. ServerException carries the code and message of a response whose
 * status is not success.
 */
class ExceptionHandler {

    class ServerException(
        @JvmField val code: Int,
        @JvmField val errorMessage: String
    ) : RuntimeException(errorMessage)
}
