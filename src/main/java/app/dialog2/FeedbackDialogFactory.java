/*
 * Supplies the ImageDialog2 to show under the "FeedBackDialog" tag, as an RxJava Function whose
 * input is not read. It returns the fragment already under that tag, or a new ImageDialog2 given
 * the captured image URL, index and click listener. The default branch of DialogShowDispatcher
 * shows it under the same tag.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackDialogFactory implements Function {
    public final FragmentManager fragmentManager;
    public final String imgUrl;
    public final int imageIndex;
    public final ImageDialog2.Listener clickListener;

    @Override // Function
    public final Object apply(Object obj) {
        FragmentManager fragmentManager = this.fragmentManager;
        String str = this.imgUrl;
        int i = this.imageIndex;
        ImageDialog2.Listener listener = this.clickListener;
        Intrinsics.checkNotNullParameter(fragmentManager, "$fm");
        Intrinsics.checkNotNullParameter(str, "$imgUrl");
        // The URL and listener must be non-null or these checks throw; the index is a primitive
        // and needs no check.
        Intrinsics.checkNotNullParameter(listener, "$clickListener");
        ImageDialog2 imageDialog2 = null;
        Fragment fragmentFindFragmentByTag = fragmentManager.findFragmentByTag("FeedBackDialog");
        if (fragmentFindFragmentByTag != null) {
            // MultiDialogShowConsumer also shows a ContentInputDialog under "FeedBackDialog"; if
            // that one holds the tag, this cast throws ClassCastException.
            imageDialog2 = (ImageDialog2) fragmentFindFragmentByTag;
        }
        // A found dialog is returned without its URL, index or listener being replaced.
        if (imageDialog2 == null) {
            imageDialog2 = new ImageDialog2();
            imageDialog2.imageUrl = str;
            // The image index goes into the dialog's count field.
            imageDialog2.count = i;
            imageDialog2.callback = listener;
        }
        return imageDialog2;
    }

    public FeedbackDialogFactory(FragmentManager fragmentManager, String str, int i, ImageDialog2.Listener listener) {
        this.fragmentManager = fragmentManager;
        this.imgUrl = str;
        this.imageIndex = i;
        this.clickListener = listener;
    }
}
