/*
 * Builds a centered, cancelable dialog from a layout with cancel and confirm buttons, both of
 * which close it. The constructor inflates the view, sizes the window and wires the buttons to
 * this object's click handler.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import color.by.number.coloring.pictures.R;

public final class CenterDialog extends Dialog implements View.OnClickListener {
    public CenterDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        // With a null parent, the root view's own layout width and height attributes are not
        // applied, so the window attributes set below decide the size.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_center, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is 75% of the screen width, truncated. For example, 1080 gives 810.
        // The height keeps the window default.
        p.width = (int) (app.core.ViewUtilsKt.getScreenWidth(context) * 0.75);
        p.gravity = Gravity.CENTER;
        // The changed width and gravity take effect only once they are written back with
        // setAttributes.
        dialogWindow.setAttributes(p);
        // 触摸屏区域，点击对话框外部，对话框消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View cancel = rootView.findViewById(R.id.center_dialog_cancel);
        cancel.setOnClickListener(this);
        View confirm = rootView.findViewById(R.id.center_dialog_confirm);
        confirm.setOnClickListener(this);
    }

    /**
     * Both buttons do the same thing and only dismiss. A click from any other view is ignored.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.center_dialog_cancel || id == R.id.center_dialog_confirm) {
            dismiss();
        }
    }
}
