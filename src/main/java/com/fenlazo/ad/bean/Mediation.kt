/*
 * Gson model of one mediation channel and its string key-value config.
 */
package com.fenlazo.ad.bean

import com.google.gson.annotations.SerializedName

data class Mediation(
    @SerializedName("channel")
    var channel: String,
    @SerializedName("config")
    var config: HashMap<String, String>,
)
