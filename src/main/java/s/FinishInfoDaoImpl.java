/*
 * Maps rows of the finish_info table to ImageFinishInfo objects and back over one RoomDatabase.
 * Three entity adapters are built once in the constructor and reused: insert, update and delete
 * each run their adapter inside a transaction that commits only if the adapter call returns
 * without an exception. The four readers each borrow a pooled RoomSQLiteQuery, bind any argument,
 * read the cursor by column index and, in a finally block, close the cursor before handing the
 * query back to the pool. None of these methods may be called from inside a suspending
 * transaction.
 */
package s;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of FinishInfoDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FinishInfoDaoImpl implements FinishInfoDao {
  // Every adapter and query in this class reads and writes through this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageFinishInfo> __insertionAdapterOfImageFinishInfo;

  private final EntityDeletionOrUpdateAdapter<ImageFinishInfo> __updateAdapterOfImageFinishInfo;

  private final EntityDeletionOrUpdateAdapter<ImageFinishInfo> __deletionAdapterOfImageFinishInfo;

  public FinishInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Each adapter prepares its SQL once and rebinds it per call, so bind must fill every
    // placeholder of its own createQuery string.
    this.__insertionAdapterOfImageFinishInfo = new EntityInsertionAdapter<ImageFinishInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 is bound and then turned into NULL by nullif, so SQLite picks the key; a
        // nonzero id that already exists makes OR REPLACE drop that row and write this one.
        return "INSERT OR REPLACE INTO `finish_info` (`id`,`image_path`,`finish_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ImageFinishInfo entity) {
        statement.bindLong(1, entity.id);
        // A null imagePath is stored as SQL NULL, not as an empty string.
        if (entity.imagePath == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imagePath);
        }
        statement.bindLong(3, entity.finishTime);
      }
    };
    this.__updateAdapterOfImageFinishInfo = new EntityDeletionOrUpdateAdapter<ImageFinishInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is bound twice: position 1 rewrites it with its own value and position 4 selects
        // the row, so an object whose id matches no row changes nothing.
        return "UPDATE OR ABORT `finish_info` SET `id` = ?,`image_path` = ?,`finish_time` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ImageFinishInfo entity) {
        statement.bindLong(1, entity.id);
        if (entity.imagePath == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imagePath);
        }
        statement.bindLong(3, entity.finishTime);
        statement.bindLong(4, entity.id);
      }
    };
    // Only the id decides which row goes; the imagePath and finishTime of the passed object are
    // ignored.
    this.__deletionAdapterOfImageFinishInfo = new EntityDeletionOrUpdateAdapter<ImageFinishInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `finish_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ImageFinishInfo entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  @Override
  public void insert(final ImageFinishInfo imageFinishInfo) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfImageFinishInfo.insert(imageFinishInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ImageFinishInfo imageFinishInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so updating a missing
      // row passes without any error.
      __updateAdapterOfImageFinishInfo.handle(imageFinishInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ImageFinishInfo imageFinishInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfImageFinishInfo.handle(imageFinishInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImageFinishInfo> getAll() {
    final String _sql = "SELECT * FROM finish_info ORDER BY finish_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than filling the wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_time");
      // Sized to the row count; the list is empty, not null, when the table has no rows.
      final List<ImageFinishInfo> _result = new ArrayList<ImageFinishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageFinishInfo _item;
        _item = new ImageFinishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imagePath = _cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath);
        _item.finishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before release because release hands the query object back to a
      // shared pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImageFinishInfo findByImagePath(final String imagePath) {
    final String _sql = "SELECT * FROM finish_info WHERE image_path = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the condition image_path = NULL, which SQL never treats as true, so a
    // null argument always returns null.
    if (imagePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imagePath);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_time");
      final ImageFinishInfo _result;
      // With LIMIT 1 at most one row arrives; an absent record yields null instead of an
      // exception.
      if (_cursor.moveToFirst()) {
        _result = new ImageFinishInfo();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.imagePath = _cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath);
        _result.finishTime = _cursor.getLong(_cursorIndexOfFinishTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> allFinishImageIds() {
    // There is no ORDER BY, so the order of the ids is not fixed; a null image_path becomes a null
    // element.
    final String _sql = "SELECT image_path FROM finish_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM finish_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, giving 0 there; the else branch only
      // guards an empty cursor.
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
  // Empty because every column maps straight to a long or a String with no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
