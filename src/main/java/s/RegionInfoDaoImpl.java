/*
 * Implements RegionInfoDao on a RoomDatabase, mapping region_info rows to RegionInfo objects with
 * the fields id, imageId, regionId, color and number. The constructor builds three adapters, for
 * insert, update and delete, each pairing a statement with a binding of the entity. Each of the
 * three write methods runs its adapter over all the given objects inside one transaction. The five
 * reads each acquire a pooled RoomSQLiteQuery, bind arguments in placeholder order, query through
 * DBUtil, and then either copy rows into new objects or read a count. Update and delete find rows
 * by id alone, so the objects passed to them need the id they were stored under.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of RegionInfoDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RegionInfoDaoImpl implements RegionInfoDao {
  private final RoomDatabase __db;

  // Reused by every insert call; it builds its statement from createQuery and binds each object
  // through bind.
  private final EntityInsertionAdapter<RegionInfo> __insertionAdapterOfRegionInfo;

  // The update and delete adapters share a type and differ only in their statement and binding;
  // handleMultiple runs the statement once per object.
  private final EntityDeletionOrUpdateAdapter<RegionInfo> __updateAdapterOfRegionInfo;

  private final EntityDeletionOrUpdateAdapter<RegionInfo> __deletionAdapterOfRegionInfo;

  public RegionInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegionInfo = new EntityInsertionAdapter<RegionInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif stores an id of 0 as NULL, so for an integer primary key SQLite assigns the key
        // and new objects can keep id 0; OR ABORT turns a clash on an existing id into an
        // exception instead of a replace.
        return "INSERT OR ABORT INTO `region_info` (`id`,`imageId`,`regionId`,`color`,`number`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RegionInfo entity) {
        // Parameters follow the column order of the INSERT: 1 id, 2 imageId, 3 regionId, 4 color,
        // 5 number; the three strings bind NULL when null because bindString rejects null.
        statement.bindLong(1, entity.id);
        if (entity.imageId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imageId);
        }
        if (entity.regionId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.regionId);
        }
        if (entity.color == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.color);
        }
        statement.bindLong(5, entity.number);
      }
    };
    this.__updateAdapterOfRegionInfo = new EntityDeletionOrUpdateAdapter<RegionInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites every column of the row whose id matches, including id itself; an object whose
        // id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `region_info` SET `id` = ?,`imageId` = ?,`regionId` = ?,`color` = ?,`number` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RegionInfo entity) {
        statement.bindLong(1, entity.id);
        if (entity.imageId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imageId);
        }
        if (entity.regionId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.regionId);
        }
        if (entity.color == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.color);
        }
        statement.bindLong(5, entity.number);
        // Parameter 6 is the WHERE id and holds the same value as parameter 1, so an update never
        // moves a row to a new id.
        statement.bindLong(6, entity.id);
      }
    };
    this.__deletionAdapterOfRegionInfo = new EntityDeletionOrUpdateAdapter<RegionInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is used, so the object's other fields may differ from the stored row and the
        // row is still deleted.
        return "DELETE FROM `region_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RegionInfo entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  @Override
  public void insert(final RegionInfo... regionInfos) {
    __db.assertNotSuspendingTransaction();
    // Every object goes in under one transaction: if the third of five clashes,
    // setTransactionSuccessful is never reached and endTransaction rolls back the first two as
    // well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegionInfo.insert(regionInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RegionInfo... regionInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple's count of changed rows is dropped, so a caller cannot tell whether any row
      // matched.
      __updateAdapterOfRegionInfo.handleMultiple(regionInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RegionInfo... regionInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, a failure on one object rolls back the deletions already made in this
      // call.
      __deletionAdapterOfRegionInfo.handleMultiple(regionInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RegionInfo> queryByImageId(final String imageId) {
    final String _sql = "SELECT * FROM region_info WHERE imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null imageId binds NULL, and since imageId = NULL is never true in SQL, the method returns
    // an empty list.
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // Passing false reads the cursor directly instead of copying it, so the cursor stays open
    // until the loop ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per call, and a missing column throws before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final List<RegionInfo> _result = new ArrayList<RegionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RegionInfo _item;
        _item = new RegionInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // The string columns check isNull so that SQL NULL stays a null field; number and id are
        // read as primitives.
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.regionId = _cursor.isNull(_cursorIndexOfRegionId) ? null : _cursor.getString(_cursorIndexOfRegionId);
        _item.color = _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor);
        _item.number = _cursor.getInt(_cursorIndexOfNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so a read that throws still
      // returns the query to Room's pool, after which the query may serve another call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegionInfo> queryByImageIds(final List<String> imageIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM region_info WHERE imageId IN (");
    // There is one placeholder per element: imageIds ["a", "b"] give IN (?,?), with "a" bound at 1
    // and "b" at 2; a null list throws at size().
    final int _inputSizeImageIds = imageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeImageIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeImageIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element binds NULL, which never matches in an IN list.
    for (String _itemImageIds : imageIds) {
      if (_itemImageIds == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _itemImageIds);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      // Rows come back in SQLite's order, not grouped by imageIds, since the query has no ORDER
      // BY.
      final List<RegionInfo> _result = new ArrayList<RegionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RegionInfo _item;
        _item = new RegionInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.regionId = _cursor.isNull(_cursorIndexOfRegionId) ? null : _cursor.getString(_cursorIndexOfRegionId);
        _item.color = _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor);
        _item.number = _cursor.getInt(_cursorIndexOfNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RegionInfo find(final String imageId, final int number) {
    // If the same picture holds the number more than once, LIMIT 1 returns only the first matching
    // row.
    final String _sql = "SELECT * FROM region_info WHERE imageId = ? AND number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, number);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final RegionInfo _result;
      // When no row matches, moveToFirst returns false and the method returns null; a null imageId
      // always ends here.
      if (_cursor.moveToFirst()) {
        _result = new RegionInfo();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _result.regionId = _cursor.isNull(_cursorIndexOfRegionId) ? null : _cursor.getString(_cursorIndexOfRegionId);
        _result.color = _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor);
        _result.number = _cursor.getInt(_cursorIndexOfNumber);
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
  public List<RegionInfo> findByNumbers(final String imageId, final List<Integer> numbers) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM region_info WHERE imageId = ? AND number IN (");
    final int _inputSizeNumbers = numbers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeNumbers);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for imageId plus one per number: imageId "p" with numbers [3, 7] gives "... imageId
    // = ? AND number IN (?,?)" and argCount 3, binding "p" at 1, 3 at 2 and 7 at 3.
    final int _argCount = 1 + _inputSizeNumbers;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    for (Integer _itemNumbers : numbers) {
      if (_itemNumbers == null) {
        _statement.bindNull(_argIndex);
      } else {
        // The Integer is unboxed to a long; a null element binds NULL and matches nothing.
        _statement.bindLong(_argIndex, _itemNumbers);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final List<RegionInfo> _result = new ArrayList<RegionInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RegionInfo _item;
        _item = new RegionInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.regionId = _cursor.isNull(_cursorIndexOfRegionId) ? null : _cursor.getString(_cursorIndexOfRegionId);
        _item.color = _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor);
        _item.number = _cursor.getInt(_cursorIndexOfNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByImageId(final String imageId) {
    // COUNT(*) always returns exactly one row, so this reads column 0 of that row; a null imageId
    // counts 0 because imageId = NULL matches nothing.
    final String _sql = "SELECT COUNT(*) FROM region_info WHERE imageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
