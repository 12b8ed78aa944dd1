package app.callbacks2;

/**
 * Both kinds run the same code. The throwable is passed on unchanged, so kind only tells the
 * instances apart.
 */
public final class FailureConsumer implements tb.f_2 {

	public final int kind;
	public final ed.l_2 failureCallback;

	public FailureConsumer(ed.l_2 callback, int kind) {
		this.kind = kind;
		this.failureCallback = callback;
	}

	@Override
	public final void accept(Object signal) {
		switch (this.kind) {
			case 0:
				ed.l_2 loadFailed = this.failureCallback;
				Throwable error = (Throwable) signal;
				k3.a_2.g(loadFailed, "$loadFailed");
				k3.a_2.f(error, "it");
				loadFailed.invoke(error);
				return;
			default:
				ed.l_2 fallbackCallback = this.failureCallback;
				Throwable fallbackError = (Throwable) signal;
				k3.a_2.g(fallbackCallback, "$loadFailed");
				k3.a_2.f(fallbackError, "it");
				fallbackCallback.invoke(fallbackError);
				return;
		}
	}
}
