/*
 * Error handler for scheduleFill's pixel redraw that ignores every error.
 */
package color.by.number.coloring.pictures.view;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable e) throws Throwable {
    }
}
