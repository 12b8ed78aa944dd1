package s;

import androidx.room.Dao;

/**
 * A DAO of the database with no getter.
 */
@Dao
public interface MainFragmentViewModel {
}
