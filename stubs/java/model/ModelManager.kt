/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package model

import org.json.JSONObject

/** The on-device models: none is fetched, so the caller stops before adding any. */
object ModelManager {
    @JvmStatic
    fun fetchModels(): JSONObject? = null

    @JvmStatic
    fun addModels(models: JSONObject) {
    }

    @JvmStatic
    fun enableModels() {
    }
}
