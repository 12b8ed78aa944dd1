/*
 * Defers a call that carries an object, a string and two long values: kind 0 sends them to
 * n_2.a_2.e, and any other kind sends them to the audio renderer event dispatcher's f, in the same
 * order.
 */
package com.applovin.exoplayer2.m;

import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;

public final class r_2 implements Runnable {

    public final int    a;
    public final Object e;
    public final String b;
    public final long   c;
    public final long   d;

    /**
     * Kind is the last argument but chooses the method in run; target must be an n_2.a_2 for kind
     * 0 and an audio event dispatcher otherwise.
     */
    public r_2(Object target,
               String sessionId,
               long startTime,
               long endTime,
               int kind) {

        this.a = kind;

        this.e = target;
        this.b = sessionId;
        this.c = startTime;
        this.d = endTime;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0: {
                n_2.a_2.e(
                    (n_2.a_2) e, b, c, d
                );
                break;
            }
            default: {
                AudioRendererEventListener.EventDispatcher.f(
                    (AudioRendererEventListener.EventDispatcher) e, b, c, d
                );
                break;
            }

        }
    }
}
