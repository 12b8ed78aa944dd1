package common

import color.by.number.coloring.pictures.db.AppDatabase

/**
 * Makes sure the app's database is open before the splash reads and upgrades it.
 */
object AppInit {
    fun init() {
        AppDatabase.getInstance()
    }
}
