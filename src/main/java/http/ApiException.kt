package http

/**
 * A failed API call as the app reports it: the original error, a code (the server's status code, or
 * 1000 to 1003 for other failures) and a message.
 */
class ApiException(cause: Throwable, @JvmField val code: Int, message: String) : Exception(message, cause)
