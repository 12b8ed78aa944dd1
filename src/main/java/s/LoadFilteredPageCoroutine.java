/*
 * Stores and reads achievement_item_info rows as AchievementItemBean objects through one
 * RoomDatabase. A single insertion adapter, built in the constructor, serves insert inside a
 * transaction; count, getAll and findByAid each borrow a pooled query, walk a cursor and release
 * both the cursor and the query in finally. The boolean isReceived travels as an integer column.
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
import color.by.number.coloring.pictures.db.bean.AchievementItemBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of RegionDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoadFilteredPageCoroutine implements RegionDao {
  // The one database every statement here runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AchievementItemBean> __insertionAdapterOfAchievementItemBean;

  public LoadFilteredPageCoroutine(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementItemBean = new EntityInsertionAdapter<AchievementItemBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL through nullif so SQLite assigns the key; a nonzero id already
        // present has its row replaced whole.
        return "INSERT OR REPLACE INTO `achievement_item_info` (`id`,`aid`,`isReceived`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AchievementItemBean entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.aid);
        // true is written as 1 and false as 0.
        final int _tmpIsReceived = entity.isReceived ? 1 : 0;
        statement.bindLong(3, _tmpIsReceived);
      }
    };
  }

  @Override
  public void insert(final AchievementItemBean achievementItemBean) {
    // Throws when called inside a suspending transaction; the write then commits only if the
    // adapter call returns normally, otherwise endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementItemBean.insert(achievementItemBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM achievement_item_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) returns one row, so the 0 fallback only covers an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AchievementItemBean> getAll() {
    final String _sql = "SELECT * FROM achievement_item_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      // Capacity equals the row count; an empty table gives an empty list.
      final List<AchievementItemBean> _result = new ArrayList<AchievementItemBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AchievementItemBean _item;
        _item = new AchievementItemBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.aid = _cursor.getInt(_cursorIndexOfAid);
        // Any nonzero stored value reads back as true, so a stored 2 would also count as received.
        _item.isReceived = _cursor.getInt(_cursorIndexOfIsReceived) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AchievementItemBean findByAid(final int aid) {
    // LIMIT 1 without ORDER BY means that when several rows share an aid, which one comes back is
    // not fixed.
    final String _sql = "SELECT * FROM achievement_item_info WHERE aid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // aid is a primitive int, so unlike a String argument there is no null case to bind.
    _statement.bindLong(_argIndex, aid);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final AchievementItemBean _result;
      if (_cursor.moveToFirst()) {
        _result = new AchievementItemBean();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.aid = _cursor.getInt(_cursorIndexOfAid);
        _result.isReceived = _cursor.getInt(_cursorIndexOfIsReceived) != 0;
      } else {
        // No row with this aid yields null, not an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release follows close and returns the query object to Room's shared pool.
      _statement.release();
    }
  }
  // No type converters are needed because every field is a long, an int or a boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
