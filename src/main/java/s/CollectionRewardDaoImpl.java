/*
 * Writes and reads collection_reward_info rows, each a CollectionRewardBean built from seven
 * columns. insert binds the bean through the adapter made in the constructor and commits in its
 * own transaction. getAll maps every row back through the bean's constructor. exists reduces a
 * COUNT(*) to a boolean. Each read releases its cursor and pooled query in finally.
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
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of CollectionRewardDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionRewardDaoImpl implements CollectionRewardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CollectionRewardBean> __insertionAdapterOfCollectionRewardBean;

  public CollectionRewardDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionRewardBean = new EntityInsertionAdapter<CollectionRewardBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There is no nullif here, so collectionId is bound as given. OR REPLACE first removes any
        // row clashing on a key or unique column, so a second insert that clashes replaces the
        // first row rather than failing.
        return "INSERT OR REPLACE INTO `collection_reward_info` (`collectionId`,`secondId`,`isReceived`,`receivedTime`,`userId`,`deviceModel`,`deviceManufacturer`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CollectionRewardBean entity) {
        // Every String field may be null and is then stored as NULL; placeholders 1 to 7 follow
        // the column order of the INSERT.
        if (entity.collectionId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.collectionId);
        }
        if (entity.secondId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.secondId);
        }
        // SQLite has no boolean type, so isReceived is stored as 1 or 0, and getAll reads any
        // non-zero value back as true.
        final int _tmpIsReceived = entity.isReceived ? 1 : 0;
        statement.bindLong(3, _tmpIsReceived);
        if (entity.receivedTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.receivedTime);
        }
        if (entity.userId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.userId);
        }
        if (entity.deviceModel == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.deviceModel);
        }
        if (entity.deviceManufacturer == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.deviceManufacturer);
        }
      }
    };
  }

  @Override
  public void insert(final CollectionRewardBean collectionRewardBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCollectionRewardBean.insert(collectionRewardBean);
      // Commits only when insert returned normally; an exception skips this line, and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CollectionRewardBean> getAll() {
    final String _sql = "SELECT * FROM collection_reward_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
      final int _cursorIndexOfSecondId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondId");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfDeviceManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceManufacturer");
      // Sized to the row count; a table with no rows gives an empty list.
      final List<CollectionRewardBean> _result = new ArrayList<CollectionRewardBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionRewardBean _item;
        final String _tmpCollectionId = _cursor.isNull(_cursorIndexOfCollectionId) ? null : _cursor.getString(_cursorIndexOfCollectionId);
        final String _tmpSecondId = _cursor.isNull(_cursorIndexOfSecondId) ? null : _cursor.getString(_cursorIndexOfSecondId);
        final boolean _tmpIsReceived = _cursor.getInt(_cursorIndexOfIsReceived) != 0;
        final String _tmpReceivedTime = _cursor.isNull(_cursorIndexOfReceivedTime) ? null : _cursor.getString(_cursorIndexOfReceivedTime);
        final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
        final String _tmpDeviceModel = _cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel);
        final String _tmpDeviceManufacturer = _cursor.isNull(_cursorIndexOfDeviceManufacturer) ? null : _cursor.getString(_cursorIndexOfDeviceManufacturer);
        // The bean is made through its seven-argument constructor, with the values in the table's
        // column order.
        _item = new CollectionRewardBean(_tmpCollectionId, _tmpSecondId, _tmpIsReceived, _tmpReceivedTime, _tmpUserId, _tmpDeviceModel, _tmpDeviceManufacturer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean exists(final String collectionId) {
    // COUNT(*) without GROUP BY always returns exactly one row, so the else branch is only a
    // fallback. A count of 0 gives false; a count of 1 or more gives true.
    final String _sql = "SELECT COUNT(*) FROM collection_reward_info WHERE collectionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null collectionId binds NULL, and collectionId = NULL matches nothing, so the count is 0
    // and exists returns false.
    if (collectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, collectionId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: the boolean is handled by the 1/0 mapping, and the other
    // fields are Strings.
    return Collections.emptyList();
  }
}
