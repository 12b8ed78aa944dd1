/*
 * Coroutine body that loads one page of image rows through the repository DAO, maps each row to an
 * ImageBean and passes the resulting list to a callback.
 */
package app.mine

import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ColoringImageListJob(private val viewModel: MineViewModel, private val page: Int, private val offset: Int, private val function: (List<ImageBean>) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val queryList = viewModel.imageRepository.dao.getImageInfoList(page, offset)
        val resList = queryList.map { entity -> entity.copyData2ImageBean() }
        LogUtils.log(LogUtils.V, "viewModel", "查询到未完成数据为："+"resList = " + resList)
        // Only the callback is switched to the main dispatcher; the query and mapping run on
        // whatever dispatcher invoked this job.
        withContext(Dispatchers.Main) {
            function.invoke(resList)
        }
    }
}
