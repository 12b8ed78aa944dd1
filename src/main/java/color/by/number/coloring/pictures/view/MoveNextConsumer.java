/*
 * Success handler for the stroke pipeline in paintAlongPath; it only logs under the do-move tag
 * that the stroke's single item arrived.
 */
package color.by.number.coloring.pictures.view;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;


public final class MoveNextConsumer implements Consumer<Object[]> {
    @Override
    public final void accept(Object[] objects) throws Throwable {
        LogUtils.log(Log.VERBOSE, "do-move", "onNext");
    }
}
