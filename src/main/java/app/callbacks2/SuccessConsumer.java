/*
 * Adapts an RxJava success Consumer to a Kotlin callback. accept() casts the signal to the bean
 * type its kind selects, makes Kotlin's null checks on the callback and the bean, then hands the
 * bean on unchanged. The callback itself is the same field in every branch.
 */
package app.callbacks2;

import color.by.number.coloring.pictures.bean.DailyBean;
import color.by.number.coloring.pictures.bean.GalleryBean;
import color.by.number.coloring.pictures.bean.JigsawData;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SuccessConsumer implements Consumer {

	public final int kind;
	public final Function1 successCallback;

	public SuccessConsumer(Function1 callback, int kind) {
		this.kind = kind;
		this.successCallback = callback;
	}

	@Override
	public final void accept(Object signal) {
		// Kind 0 expects a DailyBean, kind 1 a GalleryBean, and any other value a JigsawData. A
		// signal of another type fails its cast with ClassCastException before the callback runs,
		// and a null signal or callback makes the Intrinsics checks throw.
		switch (this.kind) {
			case 0:
				Function1 dailyCallback = this.successCallback;
				DailyBean dailyBean = (DailyBean) signal;
				Intrinsics.checkNotNullParameter(dailyCallback, "$loadSuccess");
				Intrinsics.checkNotNullExpressionValue(dailyBean, "it");
				dailyCallback.invoke(dailyBean);
				return;
			case 1:
				Function1 galleryCallback = this.successCallback;
				GalleryBean galleryBean = (GalleryBean) signal;
				Intrinsics.checkNotNullParameter(galleryCallback, "$loadSuccess");
				Intrinsics.checkNotNullExpressionValue(galleryBean, "it");
				galleryCallback.invoke(galleryBean);
				return;
			default:
				Function1 jigsawCallback = this.successCallback;
				JigsawData jigsawData = (JigsawData) signal;
				Intrinsics.checkNotNullParameter(jigsawCallback, "$loadSuccess");
				Intrinsics.checkNotNullExpressionValue(jigsawData, "it");
				jigsawCallback.invoke(jigsawData);
				return;
		}
	}
}
