/*
 * Runs the SQL declared by DailyColoringDao against a RoomDatabase, with one write path and four
 * read paths over the daily_coloring_info table. Writes go through an insertion adapter built once
 * in the constructor, and each write is wrapped in a transaction. Each read takes a pooled
 * RoomSQLiteQuery, binds its arguments from index 1 and opens a cursor. It copies every row's five
 * columns into a new DailyColoringBean, then closes the cursor and releases the statement in a
 * finally block. The boolean remedy is kept as 1 or 0 in both directions, and the count query
 * relies on that.
 */
package s;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import color.by.number.coloring.pictures.db.bean.DailyColoringBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of DailyColoringDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyColoringDaoImpl implements DailyColoringDao {
  // Database every query runs on; it also owns the transaction that insert opens and closes.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insert call; it binds a DailyColoringBean
  // into the INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<DailyColoringBean> __insertionAdapterOfDailyColoringBean;

  public DailyColoringDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyColoringBean = new EntityInsertionAdapter<DailyColoringBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a new row that collides with an existing row on a primary or unique key
        // deletes the old row first. Inserting the same picture twice therefore leaves one row
        // holding the latest values.
        return "INSERT OR REPLACE INTO `daily_coloring_info` (`imageId`,`imagePublishDate`,`imagePublishShortDate`,`imageFinishedDate`,`remedy`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DailyColoringBean entity) {
        // Placeholders are 1-based and follow the column list of the INSERT; a null string field
        // is stored as SQL NULL instead of failing.
        if (entity.imageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.imageId);
        }
        if (entity.imagePublishDate == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imagePublishDate);
        }
        if (entity.imagePublishShortDate == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.imagePublishShortDate);
        }
        if (entity.imageFinishedDate == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.imageFinishedDate);
        }
        // remedy is only ever written as 1 or 0, which is why countByTime can filter on remedy =
        // 1.
        final int _tmpRemedy = entity.remedy ? 1 : 0;
        statement.bindLong(5, _tmpRemedy);
      }
    };
  }

  @Override
  public void insert(final DailyColoringBean dailyColoringBean) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the write back.
      __insertionAdapterOfDailyColoringBean.insert(dailyColoringBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DailyColoringBean> getAll() {
    final String _sql = "SELECT * FROM daily_coloring_info";
    // Takes a statement with no arguments from Room's shared pool; it must go back through release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as SQLite returns it instead of copying it first; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter; a missing column throws before any row is read.
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfImagePublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishDate");
      final int _cursorIndexOfImagePublishShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishShortDate");
      final int _cursorIndexOfImageFinishedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFinishedDate");
      final int _cursorIndexOfRemedy = CursorUtil.getColumnIndexOrThrow(_cursor, "remedy");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<DailyColoringBean> _result = new ArrayList<DailyColoringBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DailyColoringBean _item;
        _item = new DailyColoringBean();
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.imagePublishDate = _cursor.isNull(_cursorIndexOfImagePublishDate) ? null : _cursor.getString(_cursorIndexOfImagePublishDate);
        _item.imagePublishShortDate = _cursor.isNull(_cursorIndexOfImagePublishShortDate) ? null : _cursor.getString(_cursorIndexOfImagePublishShortDate);
        _item.imageFinishedDate = _cursor.isNull(_cursorIndexOfImageFinishedDate) ? null : _cursor.getString(_cursorIndexOfImageFinishedDate);
        // Any nonzero stored value reads back as true.
        _item.remedy = _cursor.getInt(_cursorIndexOfRemedy) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws: the cursor is closed, then the statement returns to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyColoringBean> getByIds(final List<String> ids) {
    // The IN list gets one ? per id, so the SQL text changes with the list size; three ids give IN
    // (?,?,?). A null list throws at ids.size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM daily_coloring_info WHERE imageId IN (");
    final int _inputSizeIds = ids.size();
    // An empty list yields IN (), which SQLite evaluates as false, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _itemIds : ids) {
      // A null id is bound as NULL, which equals nothing in SQL, so it matches no row.
      if (_itemIds == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _itemIds);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfImagePublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishDate");
      final int _cursorIndexOfImagePublishShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishShortDate");
      final int _cursorIndexOfImageFinishedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFinishedDate");
      final int _cursorIndexOfRemedy = CursorUtil.getColumnIndexOrThrow(_cursor, "remedy");
      final List<DailyColoringBean> _result = new ArrayList<DailyColoringBean>(_cursor.getCount());
      // Rows come back in SQLite's scan order, not in the order of ids; an id that has no stored
      // row is simply absent.
      while (_cursor.moveToNext()) {
        final DailyColoringBean _item;
        _item = new DailyColoringBean();
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.imagePublishDate = _cursor.isNull(_cursorIndexOfImagePublishDate) ? null : _cursor.getString(_cursorIndexOfImagePublishDate);
        _item.imagePublishShortDate = _cursor.isNull(_cursorIndexOfImagePublishShortDate) ? null : _cursor.getString(_cursorIndexOfImagePublishShortDate);
        _item.imageFinishedDate = _cursor.isNull(_cursorIndexOfImageFinishedDate) ? null : _cursor.getString(_cursorIndexOfImageFinishedDate);
        _item.remedy = _cursor.getInt(_cursorIndexOfRemedy) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyColoringBean> queryByDate(final String month) {
    final String _sql = "SELECT * FROM daily_coloring_info WHERE imagePublishShortDate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null month binds NULL, and imagePublishShortDate = NULL is never true, so the result is an
    // empty list.
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfImagePublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishDate");
      final int _cursorIndexOfImagePublishShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePublishShortDate");
      final int _cursorIndexOfImageFinishedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFinishedDate");
      final int _cursorIndexOfRemedy = CursorUtil.getColumnIndexOrThrow(_cursor, "remedy");
      final List<DailyColoringBean> _result = new ArrayList<DailyColoringBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DailyColoringBean _item;
        _item = new DailyColoringBean();
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.imagePublishDate = _cursor.isNull(_cursorIndexOfImagePublishDate) ? null : _cursor.getString(_cursorIndexOfImagePublishDate);
        _item.imagePublishShortDate = _cursor.isNull(_cursorIndexOfImagePublishShortDate) ? null : _cursor.getString(_cursorIndexOfImagePublishShortDate);
        _item.imageFinishedDate = _cursor.isNull(_cursorIndexOfImageFinishedDate) ? null : _cursor.getString(_cursorIndexOfImageFinishedDate);
        _item.remedy = _cursor.getInt(_cursorIndexOfRemedy) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByTime(final String month) {
    // Only rows whose remedy is exactly 1 are counted, which matches what the insertion adapter
    // writes for true.
    final String _sql = "SELECT COUNT(*) FROM daily_coloring_info WHERE imagePublishShortDate = ? AND remedy = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the else branch is only a fallback that gives 0; a
      // null month also counts 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Empty: every column maps to a string or to a boolean kept as an integer, so no type converter
  // is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
