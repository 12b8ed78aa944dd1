package color.by.number.coloring.pictures.bean.paint

/**
 * Marks an entity that is read from and written to JSON (ImgDetailEntity implements it); it declares no members.
 */
interface IJsonEntity
