/*
 * Reports whether a collection has no image ids, null or empty.
 */
package app.melvenix

import color.by.number.coloring.pictures.bean.CollectionBean

val CollectionEmptyChecker: (CollectionBean) -> Boolean = { bean: CollectionBean -> bean.imageIds.isNullOrEmpty() }
