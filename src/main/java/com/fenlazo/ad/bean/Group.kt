/*
 * Group model adding placement names to the inherited BaseGroup fields.
 */
package com.fenlazo.ad.bean

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("placements")
    var placements: List<String>
) : BaseGroup()
