/*
 * Compound view that inflates a cover image with a progress label and shows an optional cover
 * drawable from the collection_cover attribute until another image replaces it.
 */
package color.by.number.coloring.pictures.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import color.by.number.coloring.pictures.R;

public class CollectionImageView extends ConstraintLayout {
    public ImageView imageView;
    public AppCompatTextView countText;
    public Drawable placeholderDrawable;

    public CollectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // The attribute is read before inflation, and recycle hands the TypedArray back once the
        // drawable has been taken.
        final TypedArray res = context.obtainStyledAttributes(attrs, R.styleable.CollectionImageView);
        placeholderDrawable = res.getDrawable(
                R.styleable.CollectionImageView_collection_cover
        );
        res.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_collection_image, this);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child fields stay null until this runs, which happens when this view is itself
        // inflated from XML, so the setters and getImageCount depend on it.
        imageView = (ImageView) findViewById(R.id.ivCover);
        countText = (AppCompatTextView) findViewById(R.id.tvProgress);
        if (placeholderDrawable != null) {
            imageView.setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Changes the text value of the text view
     *
     * @param textValue the text value to set.
     */
    public void setImageCount(@NonNull String textValue) {

        countText.setText(textValue);
    }

    public String getImageCount() {
        return countText.getText().toString();
    }

    public void setImageIcon(@DrawableRes int res) {

        imageView.setImageResource(res);
    }
}
