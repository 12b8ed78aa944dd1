/*
 * Coroutine body that counts rows in the achievement repository's source and shows that number in
 * the fragment's count view on the main dispatcher.
 */
package app.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ObtainCountJob(private val outer: MineFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val finishedCount = outer.achievementRepository.source.count()
        withContext(Dispatchers.Main) {
			outer.rootView.countView.text = finishedCount.toString()
		}
    }
}
