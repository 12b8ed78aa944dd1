package s;

import androidx.room.Dao;

/**
 * Explore series (explore_series); the database has no getter for it.
 */
@Dao
public interface ExploreSeriesDao {
}
