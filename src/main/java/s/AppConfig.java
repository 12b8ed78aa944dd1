/*
 * Stores and reads achievement progress rows in achievement_info through the given RoomDatabase.
 * The constructor builds one insertion adapter, and insert reuses it for every bean. The reads
 * acquire a pooled query and run it with DBUtil. Each cursor row becomes a new AchievementBean.
 * Both reads close their cursor and release their query in finally.
 */
package s;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import color.by.number.coloring.pictures.db.bean.AchievementBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of ImageFinishDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppConfig implements ImageFinishDao {
  // The database that every method runs against; writes are bracketed by its transaction calls,
  // and reads go through DBUtil.query on it.
  private final RoomDatabase __db;

  // Built once and reused by every insert call; it takes its SQL text from createQuery and its
  // values from bind.
  private final EntityInsertionAdapter<AchievementBean> __insertionAdapterOfAchievementBean;

  public AppConfig(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementBean = new EntityInsertionAdapter<AchievementBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif binds an id of 0 as NULL rather than 0, so 0 is never written into id; OR REPLACE
        // deletes any row clashing on a key or unique column before inserting, so the insert
        // overwrites rather than fails.
        return "INSERT OR REPLACE INTO `achievement_info` (`id`,`pid`,`type`,`progress`,`ownedAchievement`,`achievementSum`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AchievementBean entity) {
        // Placeholders 1 to 6 follow the column list in createQuery; keep both in the same order
        // when a column is added or removed.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.pid);
        // type is the only field here that can be null, so it alone needs an explicit bindNull.
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        statement.bindLong(4, entity.progress);
        statement.bindLong(5, entity.ownedAchievement);
        statement.bindLong(6, entity.achievementSum);
      }
    };
  }

  @Override
  public void insert(final AchievementBean achievementBean) {
    // Room's guard against running this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementBean.insert(achievementBean);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AchievementBean findBean(final int pid) {
    // LIMIT 1 keeps at most one row even if several beans share a pid; with no ORDER BY, which one
    // comes back is not fixed.
    final String _sql = "SELECT * FROM achievement_info WHERE pid = ? LIMIT 1";
    // The second argument is the count of ? placeholders; the query object comes from a pool and
    // must be handed back through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final AchievementBean _result;
      // With no row for the pid the result is null, e.g. findBean(7) on a table without pid 7;
      // callers must check before use.
      if (_cursor.moveToFirst()) {
        _result = new AchievementBean();
        // Each column index is looked up as it is read, since at most one row is mapped.
        _result.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _result.pid = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pid"));
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        _result.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _result.progress = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "progress"));
        _result.ownedAchievement = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ownedAchievement"));
        _result.achievementSum = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "achievementSum"));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AchievementBean> getAll() {
    final String _sql = "SELECT * FROM achievement_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once before the loop and reused for every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOwnedAchievement = CursorUtil.getColumnIndexOrThrow(_cursor, "ownedAchievement");
      final int _cursorIndexOfAchievementSum = CursorUtil.getColumnIndexOrThrow(_cursor, "achievementSum");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<AchievementBean> _result = new ArrayList<AchievementBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AchievementBean _item;
        _item = new AchievementBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.pid = _cursor.getInt(_cursorIndexOfPid);
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        _item.ownedAchievement = _cursor.getInt(_cursorIndexOfOwnedAchievement);
        _item.achievementSum = _cursor.getInt(_cursorIndexOfAchievementSum);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, as every mapped field is a number or a String.
    return Collections.emptyList();
  }
}
