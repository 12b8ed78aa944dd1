package com.fenlazo.abtest.utils

import app.core.KvStore
import com.google.gson.Gson

/**
 * Keeps the A/B tag of each test key.
 */
object TestSPUtil {
    const val KEY_TAGS = "sp_ab_test_tags"

    /** tags: test key to the tag of the user's group; replaces the saved map. */
    @JvmStatic
    fun saveTags(tags: HashMap<String, String>) {
        KvStore.getInstance().putString(KEY_TAGS, Gson().toJson(tags))
    }
}
