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

/**
 * Dialog with accept, decline and close buttons. listener may be null, since both calls are
 * guarded.
 */
public final class GiftRewardDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public final GiftDialogListener listener;

    public interface GiftDialogListener {
        void onAccept();

        void onDecline();
    }

    public GiftRewardDialog(@NonNull Context context, GiftDialogListener giftDialogListener) {
        super(context, 2132018033);
        this.listener = giftDialogListener;
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(2131558610, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = app.core.ViewUtilsKt.getScreenWidth(context);
        attributes.height = app.core.ViewUtilsKt.getScreenHeight(context);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Cancelling by back or by an outside touch closes the dialog without calling onAccept or
        // onDecline.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View llRefuse = contentView.findViewById(2131362478);
        View llReceive = contentView.findViewById(2131362477);
        // Without a matching gift ad, hide the decline button and move the accept button up
        if (!AdManager.Companion.getInstance().anyUnitMatches("gift", new MaxLoadedPredicate("gift"))) {
            llRefuse.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llReceive.getLayoutParams();
            // Ad availability is checked once, here in the constructor. A gift ad that loads later
            // does not bring the decline button back.
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(2131166623);
            llReceive.setLayoutParams(marginLayoutParams);
        }
        llRefuse.setOnClickListener(this);
        llReceive.setOnClickListener(this);
        contentView.findViewById(2131362382).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // Each button dismisses first and then calls the listener, so listener code runs while the
        // dialog is already closing.
        if (id == 2131362477) {
            dismiss();
            GiftDialogListener giftDialogListener = this.listener;
            if (giftDialogListener != null) {
                giftDialogListener.onAccept();
                return;
            }
            return;
        }
        // 2131362382 is the close button, which only dismisses
        if (id != 2131362382) {
            // Clicks from any other view are ignored.
            if (id != 2131362478) {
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
