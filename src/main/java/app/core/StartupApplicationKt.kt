package app.core

/** The application, for callers that ask for it by getter. */
fun StartupApplication.Companion.getInstance(): StartupApplication = instance

fun StartupApplication.Companion.getMMKVRoot(): String = mmkvRoot

val StartupApplication.Companion.mmkv: String
    get() = mmkvRoot

/** The install's user id (feedback, a/b tests): the same value as mmkvRoot. */
val StartupApplication.Companion.userId: String
    get() = mmkvRoot
