// Small working replacement for AndRatingBar (per.wsj.library; not served by Maven Central), as
// app/dialog2/RatingDialog.kt uses it through its binding: a RatingBar that reports each change of
// its rating to one listener.
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class AndRatingBar extends RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating);
    }

    private OnRatingChangeListener listener;

    public AndRatingBar(Context context) {
        this(context, null);
    }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (listener != null) {
                listener.onRatingChanged(this, rating);
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
