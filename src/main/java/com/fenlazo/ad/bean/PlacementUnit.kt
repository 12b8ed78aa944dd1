/*
 * Gson model pairing an ad channel with its unit id.
 */
package com.fenlazo.ad.bean

import com.google.gson.annotations.SerializedName

data class PlacementUnit(
    @SerializedName("channel")
    var channel: String,
    @SerializedName("unit_id")
    var unitId: String
)
