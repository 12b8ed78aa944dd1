/*
 * Full-screen dialog that offers a gift and reports the user's choice through GiftDialogListener.
 * The constructor inflates the layout, sizes the window to the whole screen, makes the dialog
 * cancelable, and wires the accept, decline and close views to onClick. When no "gift" ad unit
 * matches MaxLoadedPredicate, the decline view is hidden and the accept view is moved by a new top
 * margin. onClick dismisses the dialog first and then calls onAccept or onDecline, or calls
 * nothing for close.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ad.mediation.AdManager;
import ad.mediation.MaxLoadedPredicate;
import color.by.number.coloring.pictures.R;

public final class GiftRewardDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * May be null; onClick checks it before each call, so the dialog still dismisses without a
     * listener.
     */
    public final GiftDialogListener listener;

    public interface GiftDialogListener {
        void onAccept();

        void onDecline();
    }

    public GiftRewardDialog(@NonNull Context context, GiftDialogListener giftDialogListener) {
        super(context, R.style.DialogTheme);
        this.listener = giftDialogListener;
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_reward, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width and height are both set from the screen size, so the window covers the screen,
        // centered.
        attributes.width = app.core.ViewUtilsKt.getScreenWidth(context);
        attributes.height = app.core.ViewUtilsKt.getScreenHeight(context);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Cancelling by back or by touching outside dismisses without calling onAccept or
        // onDecline.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View llRefuse = contentView.findViewById(R.id.ll_refuse);
        View llReceive = contentView.findViewById(R.id.ll_receive);
        // Without a matching gift ad, hide the decline button and move the accept button up
        if (!AdManager.Companion.getInstance().anyUnitMatches("gift", new MaxLoadedPredicate("gift"))) {
            llRefuse.setVisibility(View.GONE);
            // The cast assumes the accept view's parent gives it margin layout params; otherwise
            // it throws ClassCastException.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llReceive.getLayoutParams();
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.gift_accept_top_margin);
            llReceive.setLayoutParams(marginLayoutParams);
        }
        // The listener is set even when the decline view is hidden; a view with GONE visibility
        // gets no clicks.
        llRefuse.setOnClickListener(this);
        llReceive.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is dismissed before the listener runs, so onAccept is called while the dialog
        // is already going away.
        if (id == R.id.ll_receive) {
            dismiss();
            GiftDialogListener giftDialogListener = this.listener;
            if (giftDialogListener != null) {
                giftDialogListener.onAccept();
                return;
            }
            return;
        }
        // R.id.iv_close is the close button, which only dismisses
        if (id != R.id.iv_close) {
            // A click from any view other than the three wired here is ignored.
            if (id != R.id.ll_refuse) {
                return;
            }
            dismiss();
            GiftDialogListener giftDialogListener2 = this.listener;
            if (giftDialogListener2 != null) {
                giftDialogListener2.onDecline();
                return;
            }
            return;
        }
        dismiss();
    }
}
