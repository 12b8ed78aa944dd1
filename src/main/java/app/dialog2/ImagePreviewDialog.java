package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import color.by.number.coloring.pictures.R;

import app.animation.RoundedCornersTransform;
import com.bumptech.glide.Glide;

/**
 * Previews the image given as str with rounded corners. The views R.id.iv_close and R.id.tv_receive both
 * just dismiss.
 */
public final class ImagePreviewDialog extends Dialog implements View.OnClickListener {
    public Context context;

    public ImagePreviewDialog(@NonNull Context context, String str) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_image_preview, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is three quarters of the screen width, truncated: 1080 gives 810, and 1081 gives
        // 810.75, so 810. Height is not set, so the window keeps its own.
        attributes.width = (int) (app.core.ViewUtilsKt.getScreenWidth(context) * 0.75d);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(this.context.getResources().getDimensionPixelSize(R.dimen.image_corner_radius));
        ImageView imageView = contentView.findViewById(R.id.imageView);
        contentView.findViewById(R.id.tv_receive).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        Glide.with(getContext()).load(str).transform(roundedCornersTransform).into(imageView);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.tv_receive) {
            dismiss();
        }
    }
}
