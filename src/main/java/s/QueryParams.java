/*
 * Stores and reads user_image_asset rows for RewardRefreshEvent, mapping each row to a
 * UserImageAssetBean and back. The constructor builds one insertion adapter that holds the INSERT
 * text and the field binding, and insert runs that adapter inside a transaction. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments, queries through DBUtil and copies the
 * rows into new beans by column index. It then closes the cursor and releases the query in
 * finally, even when reading fails. Every call blocks the calling thread.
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
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of RewardRefreshEvent, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QueryParams implements RewardRefreshEvent {
  private final RoomDatabase __db;

  // Built once and reused by every insert call; it compiles its statement from createQuery and
  // fills it for each bean through bind.
  private final EntityInsertionAdapter<UserImageAssetBean> __insertionAdapterOfUserImageAssetBean;

  public QueryParams(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserImageAssetBean = new EntityInsertionAdapter<UserImageAssetBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif stores an id of 0 as NULL, so for an integer primary key SQLite chooses the key
        // of a bean whose id was never set; OR ABORT makes a clash on an existing id throw rather
        // than replace the row.
        return "INSERT OR ABORT INTO `user_image_asset` (`id`,`image_id`,`theme_id`,`category`,`create_ts`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserImageAssetBean entity) {
        // Parameter numbers follow the INSERT's column order: 1 id, 2 image_id, 3 theme_id, 4
        // category, 5 create_ts, so the SQL and this binding must change together.
        statement.bindLong(1, entity.id);
        if (entity.imageId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imageId);
        }
        if (entity.themeId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.themeId);
        }
        statement.bindLong(4, entity.category);
        statement.bindLong(5, entity.createTs);
      }
    };
  }

  @Override
  public void insert(final UserImageAssetBean... userImageAssetBeans) {
    // Throws if called from the coroutine context of a suspending Room transaction, which this
    // blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction: if the second of three beans clashes, the exception
    // skips setTransactionSuccessful and endTransaction rolls back the first bean as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserImageAssetBean.insert(userImageAssetBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserImageAssetBean> getAll() {
    final String _sql = "SELECT * FROM user_image_asset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false reads the cursor directly rather than copying it, so it must stay open until
    // the loop finishes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by name once, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
      final List<UserImageAssetBean> _result = new ArrayList<UserImageAssetBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserImageAssetBean _item;
        _item = new UserImageAssetBean();
        // The two string columns check isNull so that SQL NULL becomes a null field; the numeric
        // columns are read directly.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.themeId = _cursor.isNull(_cursorIndexOfThemeId) ? null : _cursor.getString(_cursorIndexOfThemeId);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.createTs = _cursor.getLong(_cursorIndexOfCreateTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // After release the query object belongs to Room's pool again and may serve another call, so
      // nothing may touch it afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserImageAssetBean findAsset(final String imageId) {
    final String _sql = "SELECT * FROM user_image_asset WHERE image_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, image_id = NULL is never true, so a null imageId always yields null.
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
      final UserImageAssetBean _result;
      // When no row matches, moveToFirst returns false and the method returns null rather than an
      // empty bean.
      if (_cursor.moveToFirst()) {
        _result = new UserImageAssetBean();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _result.themeId = _cursor.isNull(_cursorIndexOfThemeId) ? null : _cursor.getString(_cursorIndexOfThemeId);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.createTs = _cursor.getLong(_cursorIndexOfCreateTs);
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
  public List<UserImageAssetBean> findAssets(final String... imageIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // There is one placeholder per id: two ids give IN (?,?), with the arguments bound at 1 and 2;
    // a null array throws at length.
    _stringBuilder.append("SELECT * FROM user_image_asset WHERE image_id IN (");
    final int _inputSizeImageIds = imageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeImageIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeImageIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _itemImageIds : imageIds) {
      // A null entry binds NULL, which matches no row in an IN list.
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
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
      // Without ORDER BY, rows come back in SQLite's order, not in the order of imageIds; ids with
      // no row are absent, and a repeated id does not repeat its row.
      final List<UserImageAssetBean> _result = new ArrayList<UserImageAssetBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserImageAssetBean _item;
        _item = new UserImageAssetBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.themeId = _cursor.isNull(_cursorIndexOfThemeId) ? null : _cursor.getString(_cursorIndexOfThemeId);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.createTs = _cursor.getLong(_cursorIndexOfCreateTs);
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
    return Collections.emptyList();
  }
}
