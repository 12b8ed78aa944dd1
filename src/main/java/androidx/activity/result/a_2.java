package androidx.activity.result;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.functions.Function1;

/**
 * A consent form that could not be loaded still lets the ads load: the listener is told to go on.
 */
public final class a_2 implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Function1<Boolean, ?> loadAdListener;

    public a_2(Function1<Boolean, ?> loadAdListener) {
        this.loadAdListener = loadAdListener;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        this.loadAdListener.invoke(Boolean.TRUE);
    }
}
