/*
 * Holds a receiver, an integer code and a data object and, when run, passes all three unchanged to
 * one static call. Nothing runs at construction, so the call happens on whichever thread later
 * invokes run.
 */
package androidx.profileinstaller;

import io.bidmachine.media3.common.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

// Shared Runnable whose target call is chosen by the kind passed last to the constructor.
public final class a_2 implements Runnable {
    public final int a;
    public final Object d;
    public final int b;
    public final Object c;
    
    public a_2(final Object receiver, final int code, final Object data, final int kind) {
        this.a = kind;
        this.d = receiver;
        this.b = code;
        this.c = data;
    }
    
    @Override
    public final void run() {
        // Kind 0 reaches DeviceProfileWriter and kind 1 reaches ProfileInstaller; any other value
        // falls to the ListenerSet branch.
        switch (this.a) {
            default: {
                ListenerSet.b((CopyOnWriteArraySet)this.d, this.b, (ListenerSet.Event)this.c);
                return;
            }
            case 1: {
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback)this.d, this.b, this.c);
                return;
            }
            case 0: {
                DeviceProfileWriter.a((DeviceProfileWriter)this.d, this.b, this.c);
                return;
            }
        }
    }
}
