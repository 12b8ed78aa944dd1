/*
 * Gson model of the ad configuration: mediation channels, placement groups and a tag.
 */
package com.fenlazo.ad.bean

import com.google.gson.annotations.SerializedName

data class ADData(
    @SerializedName("mediations")
    var mediations: List<Mediation>,
    @SerializedName("groups")
    var groups: List<Group>,
    @SerializedName("tag")
    var tag: String,
)
