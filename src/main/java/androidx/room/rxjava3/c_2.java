package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

public final class c_2 implements io.reactivex.rxjava3.functions.Action
{
    public final int a;
    public final RoomDatabase b;
    public final InvalidationTracker.Observer c;
    
    public c_2(final RoomDatabase database, final InvalidationTracker.Observer observer, final int kind) {
        this.a = kind;
        this.b = database;
        this.c = observer;
    }
    
    @Override
    public final void run() {
        // Kind 0 calls RxRoom.c. Every other kind calls RxRoom.a, with the same database and
        // observer in both cases.
        switch (this.a) {
            default: {
                RxRoom.a(this.b, this.c);
                return;
            }
            case 0: {
                RxRoom.c(this.b, this.c);
                return;
            }
        }
    }
}
