package color.by.number.coloring.pictures.bean

/**
 * Payload of a partial refresh of one explore row: which item of the row changed (index, -1 for the
 * row itself) and its id; extraData carries what changed besides the colouring (true when the
 * diamond price changed).
 */
class ExploreNotifyBean(updateColorToIndex: Int, val id: String, isUpdateDiamond: Boolean? = null) {
    val index: Int = updateColorToIndex
    val extraData: Any? = isUpdateDiamond
}
