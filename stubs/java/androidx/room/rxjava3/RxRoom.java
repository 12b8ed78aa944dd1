/*
 * Small working replacement for the members of androidx.room.rxjava3.RxRoom (Room's RxJava3 artifact,
 * room-rxjava3, which the registry does not serve) that the merged classes c_2 and d_2 of this package
 * call: the bodies of RxRoom's own lambdas, under the names the shipped build gives them.
 */
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;

public class RxRoom {
    /** Stops the observer of a flowable query (its disposable's action). */
    public static void a(RoomDatabase database, InvalidationTracker.Observer observer) {
        database.getInvalidationTracker().removeObserver(observer);
    }

    /** Each invalidation of a flowable query maps to the query's Maybe. */
    public static Maybe b(Maybe maybe, Object invalidation) {
        return maybe;
    }

    /** Stops the observer of an observable query (its disposable's action). */
    public static void c(RoomDatabase database, InvalidationTracker.Observer observer) {
        database.getInvalidationTracker().removeObserver(observer);
    }
}
