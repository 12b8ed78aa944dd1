/*
 * Level data that Gson fills from JSON, where the JSON key "name" fills imgName.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName

class LevelBean(
        var id: String,
        @SerializedName("name")
        var imgName: String,
        var cover: String,
        var top: String,
        var bottom: String,
        var color: String,
        var sections: ArrayList<Section>)
