package app.callbacks2;

import color.by.number.coloring.pictures.bean.DailyBean;
import color.by.number.coloring.pictures.bean.GalleryBean;
import color.by.number.coloring.pictures.bean.JigsawData;

/**
 * Passes a loaded result to successCallback. kind sets the expected type: 0 DailyBean, 1
 * GalleryBean, any other value JigsawData. A mismatched signal throws ClassCastException.
 */
public final class SuccessConsumer implements tb.f_2 {

	public final int kind;
	public final ed.l_2 successCallback;

	public SuccessConsumer(ed.l_2 callback, int kind) {
		this.kind = kind;
		this.successCallback = callback;
	}

	@Override
	public final void accept(Object signal) {
		switch (this.kind) {
			case 0:
				ed.l_2 dailyCallback = this.successCallback;
				DailyBean dailyBean = (DailyBean) signal;
				k3.a_2.g(dailyCallback, "$loadSuccess");
				k3.a_2.f(dailyBean, "it");
				dailyCallback.invoke(dailyBean);
				return;
			case 1:
				ed.l_2 galleryCallback = this.successCallback;
				GalleryBean galleryBean = (GalleryBean) signal;
				k3.a_2.g(galleryCallback, "$loadSuccess");
				k3.a_2.f(galleryBean, "it");
				galleryCallback.invoke(galleryBean);
				return;
			default:
				ed.l_2 jigsawCallback = this.successCallback;
				JigsawData jigsawData = (JigsawData) signal;
				k3.a_2.g(jigsawCallback, "$loadSuccess");
				k3.a_2.f(jigsawData, "it");
				jigsawCallback.invoke(jigsawData);
				return;
		}
	}
}
