/*
 * Wraps the category list, which stays null until a response sets it.
 */
package color.by.number.coloring.pictures.bean

class CategoryResponse {
    var categoryList: List<CategoryBean>? = null
}
