/*
 * Action that, when run, passes its stored database and invalidation observer to one RxRoom static
 * method picked by kind.
 */
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

public final class c_2 implements io.reactivex.rxjava3.functions.Action
{
    public final int kind;
    public final RoomDatabase database;
    public final InvalidationTracker.Observer observer;
    
    public c_2(final RoomDatabase database, final InvalidationTracker.Observer observer, final int kind) {
        this.kind = kind;
        this.database = database;
        this.observer = observer;
    }
    
    @Override
    public final void run() {
        // Kind 0 selects RxRoom.c; every other value selects RxRoom.a.
        switch (this.kind) {
            default: {
                RxRoom.a(this.database, this.observer);
                return;
            }
            case 0: {
                RxRoom.c(this.database, this.observer);
                return;
            }
        }
    }
}
