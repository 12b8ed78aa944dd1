package color.by.number.coloring.pictures.bean

/**
 * One page of collection-puzzle events.
 */
class CollectionPuzzle(var collectionEventList: ArrayList<CollectionPuzzleBean>, var skip: Int)
