/*
 * Error handler for the brush-stroke pipeline in paintAlongPath; prints the stack trace and logs
 * the message under the do-move tag.
 */
package color.by.number.coloring.pictures.view;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;


public final class MoveErrorConsumer implements Consumer<Throwable> {


    @Override
    public final void accept(Throwable e) throws Throwable {
        e.printStackTrace();
        LogUtils.log(Log.VERBOSE, "do-move", "onError  " + e.getMessage());
    }
}
