package app.core

/** The application, for callers that ask for it by getter. */
fun StartupApplication.Companion.getInstance(): StartupApplication = instance

fun StartupApplication.Companion.getMMKVRoot(): String = mmkvRoot

val StartupApplication.Companion.mmkv: String
    get() = mmkvRoot
