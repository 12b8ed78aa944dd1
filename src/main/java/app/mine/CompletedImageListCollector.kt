/*
 * Loads one page of completed images from the repository DAO using offset and limit, maps each
 * UserImageInfo to an ImageBean and logs the list. It then hands the list to the callback on the
 * main dispatcher.
 */
package app.mine

import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.LogUtils
class CompletedImageListCollector(
    private val viewModel: MineViewModel,
    private val offset: Int,
    private val limit: Int,
    private val callback: (List<ImageBean>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the object be passed where a suspend block taking a CoroutineScope is expected; the
     * scope itself is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        val sourceList = viewModel.imageRepository.dao
            .queryPage(offset, limit)
        val resultList = sourceList.map(UserImageInfo::copyData2ImageBean)
        LogUtils.log(
            2,
            "viewModel",
            "查询到已经完成数据为：resList = $resultList"
        )
        withContext(Dispatchers.Main) {
            callback.invoke(resultList)
        }
    }
}
