/*
 * Adapts an RxJava error Consumer to a Kotlin callback: accept() casts the signal to Throwable,
 * makes Kotlin's null checks on the callback and the error, then passes the error to the callback.
 */
package app.callbacks2;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class FailureConsumer implements Consumer {

	public final int kind;
	public final Function1 failureCallback;

	public FailureConsumer(Function1 callback, int kind) {
		this.kind = kind;
		this.failureCallback = callback;
	}

	@Override
	public final void accept(Object signal) {
		// Both branches do the same thing, so any kind value behaves alike. A signal that is not a
		// Throwable fails the cast with ClassCastException before the callback runs.
		switch (this.kind) {
			case 0:
				Function1 loadFailed = this.failureCallback;
				Throwable error = (Throwable) signal;
				Intrinsics.checkNotNullParameter(loadFailed, "$loadFailed");
				Intrinsics.checkNotNullExpressionValue(error, "it");
				loadFailed.invoke(error);
				return;
			default:
				Function1 fallbackCallback = this.failureCallback;
				Throwable fallbackError = (Throwable) signal;
				Intrinsics.checkNotNullParameter(fallbackCallback, "$loadFailed");
				Intrinsics.checkNotNullExpressionValue(fallbackError, "it");
				fallbackCallback.invoke(fallbackError);
				return;
		}
	}
}
