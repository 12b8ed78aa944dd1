package app.core

/** The picture being painted, as the painter's page events report it (its id; empty when none). */
object LoadFilteredPageCoroutine {
    @JvmStatic
    fun getValue(): String = KvStore.getInstance().getStringOrDefault("last_unfinished_draw", "")
}
