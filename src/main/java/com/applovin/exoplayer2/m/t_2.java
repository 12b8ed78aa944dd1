/*
 * Defers a call that carries an object, an int and a long; each constructor fixes the kind, 0 for
 * an n_2.a_2 target and 1 for a u6_2 target.
 */
package com.applovin.exoplayer2.m;

import com.inmobi.media.e7_2;
import com.inmobi.media.u6_2;

public final class t_2 implements Runnable {

    public final int a;
    public final Object d;
    public final long b;
    public final int c;

    public t_2(n_2.a_2 target,
               int index,
               long timestamp) {

        this.a = 0;

        this.d = target;
        this.c = index;
        this.b = timestamp;
    }

    /**
     * Kind 1 forwards as e7_2.a_2.b(target, long, int), with the long before the int, whereas kind
     * 0 passes the int first.
     */
    public t_2(u6_2 target,
               long timestamp,
               int index) {

        this.a = 1;

        this.d = target;
        this.b = timestamp;
        this.c = index;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0: {
                n_2.a_2.a(
                        (n_2.a_2) d, c, b
                );
                break;
            }
            default: {
                e7_2.a_2.b(
                        (u6_2) d, b, c
                );
                break;
            }
        }
    }
}
