/*
 * Serializable collection record that converts itself into a CollectionBean by gathering its
 * images' ids, and treats a zero price as free.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class TodayCollectionData(
    var id: String,
    var price: Int,
    var color: String,
    var cover: String,
    var name: String,
    var desc: String,
    var images: ArrayList<ImageBean>,
    var skip: Int
) : Serializable {

    /**
     * Keeps image order, so images with ids a and b give the list [a, b] and a count of 2.
     */
    fun toCollectionBean(): CollectionBean {
        val listId = ArrayList<String>()
        images?.forEach {
            listId.add(it.id)
        }
        return CollectionBean(
            id,
            name,
            price,
            0,
            cover,
            color,
            images.size,
            listId,
            desc
        )
    }


    /**
     * Any nonzero price, negative included, counts as not free.
     */
    fun isFree(): Boolean {
        return price == 0
    }

}
