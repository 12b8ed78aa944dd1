package app.paint.callbacks

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.RegionInfo

/** Inserts or updates the region record of the current image. */
fun updateRegionCoroutine(info: RegionInfo, viewModel: NewPaintViewModel) {
    info.imageId = viewModel.imageBean!!.id
    val dao = AppDatabase.getInstance().regionDao
    // A region row is keyed by image id plus region number; an existing row is updated.
    if (dao.find(info.imageId, info.number) == null) dao.insert(info)
    else dao.update(info)
}
