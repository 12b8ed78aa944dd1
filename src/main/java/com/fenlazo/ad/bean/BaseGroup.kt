/*
 * Gson fields shared by groups; every field has a default, and units may be null.
 */
package com.fenlazo.ad.bean

import com.google.gson.annotations.SerializedName

open class BaseGroup(
    @SerializedName("fake")
    var fake: Int = 0,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("units")
    var units: ArrayList<PlacementUnit>? = null
)
