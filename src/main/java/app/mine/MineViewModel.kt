/*
 * Holds the image list state and the repository used to fill it.
 */
package app.mine

import androidx.lifecycle.ViewModel
import app.data.ImageInfoRepository
import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.flow.MutableStateFlow

class MineViewModel : ViewModel() {
    val mutableImageList = MutableStateFlow<List<ImageBean>>(emptyList())
    /**
     * Same MutableStateFlow instance, so it can be written through this name too.
     */
    val imageList = mutableImageList
    val imageRepository = ImageInfoRepository()
}
