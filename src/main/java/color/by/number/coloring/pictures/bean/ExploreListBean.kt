/*
 * Gson reads the JSON discoveryList array into dataList, an ArrayList of ExploreBean.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName

class ExploreListBean(
    @SerializedName("discoveryList") var dataList: ArrayList<ExploreBean>
) {

}
