/*
 * Six shared RxJava consumers whose fixed integer kind picks one side effect per value they
 * receive. Kinds 0 to 2 react to a Unit signal: posting a purchase event for a named gift, doing
 * nothing further, or storing a hint type and two hint colours. Kinds 3 and up react to an error
 * by logging it or printing its stack trace. The kind is set once at construction and accept reads
 * no other state, so one instance can be reused across subscriptions.
 */
package app.dispatch2;

import app.core.KvStore;
import app.firebase.FirebaseManager;
import color.by.number.coloring.pictures.ui.mine.SettingActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;
import event.PurchaseEvent;
import library.LibraryFragment;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

public final class ActionConsumer implements Consumer {
    /**
     * Ready-made instances for kinds 0 to 5, so subscribers can share them instead of allocating
     * new ones.
     */
    public final static ActionConsumer KIND_0 = new ActionConsumer(0);
    public final static ActionConsumer KIND_1 = new ActionConsumer(1);
    public final static ActionConsumer KIND_2 = new ActionConsumer(2);
    public final static ActionConsumer KIND_3 = new ActionConsumer(3);
    public final static ActionConsumer KIND_4 = new ActionConsumer(4);
    public final static ActionConsumer KIND_5 = new ActionConsumer(5);

    /**
     * Chosen at construction and never changed; it alone decides which branch accept runs.
     */
    public final int kind;

    public ActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        Unit unit;
        // Kinds 0 to 2 cast the argument to Unit, and kinds 3 and up cast it to Throwable. A
        // mismatched argument throws ClassCastException. Every kind from 5 upward takes the
        // default branch.
        switch (kind) {
            case 0: {
                unit = (Unit) obj;
                // Delivered to subscribers registered on EventBus's default bus, with the gift key
                // as the event's payload.
                EventBus.getDefault().post(new PurchaseEvent("novice_gifts_1"));
                break;
            }
            case 1: {
                unit = (Unit) obj;
                int i2 = LibraryFragment.NO_POSITION;
                break;

            }
            case 2: {
                unit = (Unit) obj;
                int i3 = SettingActivity.ZERO;
                // Three separate writes: the hint type first, then both colour strings. A failure
                // partway leaves the earlier keys already written.
                KvStore.Companion.getInstance().putInt("hint_type", 2);
                KvStore.Companion.getInstance().putString("hintColor-1", "#e6bfd1f5");
                KvStore.Companion.getInstance().putString("hintColor-2", "#e67ca0ea");
                break;

            }
            case 3: {
                final Throwable e2 = (Throwable) obj;
                ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
                // Only the throwable's message is logged, at verbose level, without the stack
                // trace.
                LogUtils.log(LogUtils.V, e2.getMessage());
                break;
            }
            case 4: {
                Throwable e2 = (Throwable) obj;
                // Logs a fixed warning text under a fixed tag.
                LogUtils.log(LogUtils.W, "abtest---", "config/test.json not found");
                break;
            }
            default: {
                Throwable e2 = (Throwable) obj;
                FirebaseManager.Companion companion2 = FirebaseManager.Companion;
                // Writes the stack trace to standard error through Throwable.printStackTrace.
                e2.printStackTrace();
            }
        }

    }
}
