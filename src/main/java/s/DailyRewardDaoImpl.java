/*
 * Runs the SQL declared by DailyRewardDao, writing and reading user_image_info and
 * daily_reward_info and consulting region_info and finish_info only as filters. Three adapters
 * built in the constructor hold the insert and update statements, and each public write wraps one
 * adapter call in a transaction. Each read takes a pooled RoomSQLiteQuery, binds its arguments
 * from index 1, opens a cursor and copies the named columns into new beans. It then closes the
 * cursor and releases the statement in a finally block. getFinishCount and getImageInfoList share
 * one filter, so the count is the total that the pages of that list cover.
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
import color.by.number.coloring.pictures.db.bean.DailyRewardBean;
import color.by.number.coloring.pictures.db.bean.UserImageInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of DailyRewardDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyRewardDaoImpl implements DailyRewardDao {
  // Database shared by every query and by the transactions that the three write methods open.
  private final RoomDatabase __db;

  // Binds all 23 UserImageInfo columns into an INSERT OR ABORT; used only by
  // insert(UserImageInfo).
  private final EntityInsertionAdapter<UserImageInfo> __insertionAdapterOfUserImageInfo;

  // Binds the same 23 columns, plus the id again for the WHERE clause, into an UPDATE OR ABORT;
  // used only by update.
  private final EntityDeletionOrUpdateAdapter<UserImageInfo> __updateAdapterOfUserImageInfo;

  // Binds the five DailyRewardBean columns into an INSERT OR ABORT; used only by
  // insert(DailyRewardBean).
  private final EntityInsertionAdapter<DailyRewardBean> __insertionAdapterOfDailyRewardBean;

  public DailyRewardDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter supplies just the SQL and the binding; running the statement and
    // reusing it across calls is left to the Room adapter base class.
    this.__insertionAdapterOfUserImageInfo = new EntityInsertionAdapter<UserImageInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean whose id was never set leaves the key
        // to the table, while any other id is written as given. OR ABORT makes a row that breaks a
        // primary or unique key fail with an exception instead of replacing the old row.
        return "INSERT OR ABORT INTO `user_image_info` (`id`,`imgId`,`name`,`date`,`path`,`type`,`category`,`level`,`theme_config_path`,`daily`,`extra`,`gallery`,`cell_count`,`is_bonus`,`receive_time`,`imageId`,`categories`,`tags`,`keys`,`thumbnail`,`square`,`info_version`,`finished_thumbnail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserImageInfo entity) {
        // Indexes 1 to 23 must follow the column list of the INSERT in order; the raw id goes in
        // here and nullif in the SQL does the 0 check.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.imgId);
        // Nullable string fields are stored as SQL NULL when null.
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.date);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.path);
        }
        // type, category, level, daily, gallery, cell_count, is_bonus and receive_time come from
        // primitive fields, so they are never written as NULL.
        statement.bindLong(6, entity.type);
        statement.bindLong(7, entity.category);
        statement.bindLong(8, entity.level);
        if (entity.themeConfigPath == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.themeConfigPath);
        }
        statement.bindLong(10, entity.daily);
        if (entity.extra == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra);
        }
        statement.bindLong(12, entity.gallery);
        statement.bindLong(13, entity.cellCount);
        statement.bindLong(14, entity.isBonus);
        statement.bindLong(15, entity.receiveTime);
        // The lookups, the in-progress filter and the finished join all match on imageId, so a
        // picture stored with a NULL imageId is found by none of them.
        if (entity.imageId == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.imageId);
        }
        if (entity.categories == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.categories);
        }
        if (entity.tags == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.tags);
        }
        // The field key is stored in the column named keys.
        if (entity.key == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.key);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.thumbnail);
        }
        if (entity.square == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.square);
        }
        if (entity.infoVersion == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.infoVersion);
        }
        if (entity.finishedThumbnail == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.finishedThumbnail);
        }
      }
    };
    this.__updateAdapterOfUserImageInfo = new EntityDeletionOrUpdateAdapter<UserImageInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, id included, is overwritten from the bean, and the row is chosen by the id
        // bound at index 24. There is no nullif here as in the insert, so a bean whose id is 0
        // matches only a row whose id is 0.
        return "UPDATE OR ABORT `user_image_info` SET `id` = ?,`imgId` = ?,`name` = ?,`date` = ?,`path` = ?,`type` = ?,`category` = ?,`level` = ?,`theme_config_path` = ?,`daily` = ?,`extra` = ?,`gallery` = ?,`cell_count` = ?,`is_bonus` = ?,`receive_time` = ?,`imageId` = ?,`categories` = ?,`tags` = ?,`keys` = ?,`thumbnail` = ?,`square` = ?,`info_version` = ?,`finished_thumbnail` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserImageInfo entity) {
        // Binds 1 to 23 exactly as the insert adapter does; the column list in each SQL string and
        // its bind body have to stay in step.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.imgId);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.date);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.path);
        }
        statement.bindLong(6, entity.type);
        statement.bindLong(7, entity.category);
        statement.bindLong(8, entity.level);
        if (entity.themeConfigPath == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.themeConfigPath);
        }
        statement.bindLong(10, entity.daily);
        if (entity.extra == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra);
        }
        statement.bindLong(12, entity.gallery);
        statement.bindLong(13, entity.cellCount);
        statement.bindLong(14, entity.isBonus);
        statement.bindLong(15, entity.receiveTime);
        if (entity.imageId == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.imageId);
        }
        if (entity.categories == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.categories);
        }
        if (entity.tags == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.tags);
        }
        if (entity.key == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.key);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.thumbnail);
        }
        if (entity.square == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.square);
        }
        if (entity.infoVersion == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.infoVersion);
        }
        if (entity.finishedThumbnail == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.finishedThumbnail);
        }
        // The WHERE id receives the same value as index 1, so an update rewrites a row in place
        // and never moves it to another id.
        statement.bindLong(24, entity.id);
      }
    };
    this.__insertionAdapterOfDailyRewardBean = new EntityInsertionAdapter<DailyRewardBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same nullif rule as for user_image_info: an id of 0 leaves the key to the table.
        return "INSERT OR ABORT INTO `daily_reward_info` (`id`,`rewardDate`,`rewardIndex`,`received`,`receivedTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DailyRewardBean entity) {
        // Raw id; the nullif in the SQL turns 0 into NULL.
        statement.bindLong(1, entity.id);
        if (entity.rewardDate == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.rewardDate);
        }
        statement.bindLong(3, entity.rewardIndex);
        // received is stored as 1 or 0, the same encoding that countReceived binds when it filters
        // on it.
        final int _tmpReceived = entity.received ? 1 : 0;
        statement.bindLong(4, _tmpReceived);
        if (entity.receivedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.receivedTime);
        }
      }
    };
  }

  @Override
  public void insert(final UserImageInfo userImageInfo) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An OR ABORT conflict throws here; setTransactionSuccessful is then skipped and
      // endTransaction rolls the insert back before the exception reaches the caller.
      __insertionAdapterOfUserImageInfo.insert(userImageInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserImageInfo userImageInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this bean; when no row has its id, nothing changes and no error
      // is raised.
      __updateAdapterOfUserImageInfo.handle(userImageInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DailyRewardBean dailyRewardBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction handling as the other insert: a constraint conflict throws and leaves
      // daily_reward_info unchanged.
      __insertionAdapterOfDailyRewardBean.insert(dailyRewardBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserImageInfo> getAll() {
    final String _sql = "SELECT * FROM user_image_info";
    // No arguments, so the pooled statement is acquired with a count of 0; release in the finally
    // block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as SQLite returns it instead of copying it first; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop, so the column order of
      // SELECT * does not matter; a renamed or missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfThemeConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_config_path");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfCellCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_count");
      final int _cursorIndexOfIsBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bonus");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_time");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // The keys column fills the field key.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "square");
      final int _cursorIndexOfInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "info_version");
      final int _cursorIndexOfFinishedThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_thumbnail");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<UserImageInfo> _result = new ArrayList<UserImageInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserImageInfo _item;
        _item = new UserImageInfo();
        // id and receiveTime are read as long and the other numeric columns as int; a NULL in any
        // of them reads as 0.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imgId = _cursor.getInt(_cursorIndexOfImgId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        _item.themeConfigPath = _cursor.isNull(_cursorIndexOfThemeConfigPath) ? null : _cursor.getString(_cursorIndexOfThemeConfigPath);
        _item.daily = _cursor.getInt(_cursorIndexOfDaily);
        _item.extra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
        _item.gallery = _cursor.getInt(_cursorIndexOfGallery);
        _item.cellCount = _cursor.getInt(_cursorIndexOfCellCount);
        _item.isBonus = _cursor.getInt(_cursorIndexOfIsBonus);
        _item.receiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.categories = _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories);
        _item.tags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
        _item.key = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        _item.thumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
        _item.square = _cursor.isNull(_cursorIndexOfSquare) ? null : _cursor.getString(_cursorIndexOfSquare);
        _item.infoVersion = _cursor.isNull(_cursorIndexOfInfoVersion) ? null : _cursor.getString(_cursorIndexOfInfoVersion);
        _item.finishedThumbnail = _cursor.isNull(_cursorIndexOfFinishedThumbnail) ? null : _cursor.getString(_cursorIndexOfFinishedThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws: the cursor is closed first, then the statement
      // returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserImageInfo findByImageId(final String imageId) {
    // LIMIT 1 stops at the first match; with no ORDER BY, SQLite decides which of several rows
    // sharing an imageId comes back.
    final String _sql = "SELECT * FROM user_image_info WHERE imageId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null imageId binds NULL, which equals nothing, so the method returns null.
    if (imageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name lookups as in getAll run before moveToFirst, so a missing column throws
      // even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfThemeConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_config_path");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfCellCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_count");
      final int _cursorIndexOfIsBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bonus");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_time");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "square");
      final int _cursorIndexOfInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "info_version");
      final int _cursorIndexOfFinishedThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_thumbnail");
      final UserImageInfo _result;
      // No row means the picture is not stored, and the result is null; callers have to check it
      // before use.
      if (_cursor.moveToFirst()) {
        _result = new UserImageInfo();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.imgId = _cursor.getInt(_cursorIndexOfImgId);
        _result.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _result.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        _result.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.level = _cursor.getInt(_cursorIndexOfLevel);
        _result.themeConfigPath = _cursor.isNull(_cursorIndexOfThemeConfigPath) ? null : _cursor.getString(_cursorIndexOfThemeConfigPath);
        _result.daily = _cursor.getInt(_cursorIndexOfDaily);
        _result.extra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
        _result.gallery = _cursor.getInt(_cursorIndexOfGallery);
        _result.cellCount = _cursor.getInt(_cursorIndexOfCellCount);
        _result.isBonus = _cursor.getInt(_cursorIndexOfIsBonus);
        _result.receiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        _result.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _result.categories = _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories);
        _result.tags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
        _result.key = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        _result.thumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
        _result.square = _cursor.isNull(_cursorIndexOfSquare) ? null : _cursor.getString(_cursorIndexOfSquare);
        _result.infoVersion = _cursor.isNull(_cursorIndexOfInfoVersion) ? null : _cursor.getString(_cursorIndexOfInfoVersion);
        _result.finishedThumbnail = _cursor.isNull(_cursorIndexOfFinishedThumbnail) ? null : _cursor.getString(_cursorIndexOfFinishedThumbnail);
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
  public List<String> findImageIds(final String... imageIds) {
    // The SQL is built per call with one ? per argument; three ids make it end in IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT imageId FROM user_image_info WHERE imageId IN (");
    // A null array throws here; an empty one yields IN (), which SQLite treats as false, so the
    // result is an empty list.
    final int _inputSizeImageIds = imageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeImageIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeImageIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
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
      // Only imageId is selected, so each row is read from column 0 without a name lookup. Ids
      // that are not stored are missing from the result, and an id held by several rows appears
      // once per row.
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
  public List<UserImageInfo> getImageInfoList(final int offset, final int limit) {
    // A picture qualifies when it has a row in region_info and no row in finish_info, with the
    // highest id first. In LIMIT ?, ? the first value is the offset and the second the row count,
    // so offset 20 and limit 10 give the 21st to 30th matches.
    final String _sql = "SELECT * FROM user_image_info WHERE imageId IN (SELECT imageId FROM region_info) AND imageId NOT IN (SELECT image_path FROM finish_info) ORDER BY id DESC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // offset is bound first because SQLite reads LIMIT a, b as offset a; a negative limit removes
    // the upper bound.
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    _statement.bindLong(_argIndex, limit);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfThemeConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_config_path");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfCellCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_count");
      final int _cursorIndexOfIsBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bonus");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_time");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "square");
      final int _cursorIndexOfInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "info_version");
      final int _cursorIndexOfFinishedThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_thumbnail");
      // An offset past the last match returns an empty list.
      final List<UserImageInfo> _result = new ArrayList<UserImageInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserImageInfo _item;
        _item = new UserImageInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imgId = _cursor.getInt(_cursorIndexOfImgId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        _item.themeConfigPath = _cursor.isNull(_cursorIndexOfThemeConfigPath) ? null : _cursor.getString(_cursorIndexOfThemeConfigPath);
        _item.daily = _cursor.getInt(_cursorIndexOfDaily);
        _item.extra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
        _item.gallery = _cursor.getInt(_cursorIndexOfGallery);
        _item.cellCount = _cursor.getInt(_cursorIndexOfCellCount);
        _item.isBonus = _cursor.getInt(_cursorIndexOfIsBonus);
        _item.receiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.categories = _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories);
        _item.tags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
        _item.key = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        _item.thumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
        _item.square = _cursor.isNull(_cursorIndexOfSquare) ? null : _cursor.getString(_cursorIndexOfSquare);
        _item.infoVersion = _cursor.isNull(_cursorIndexOfInfoVersion) ? null : _cursor.getString(_cursorIndexOfInfoVersion);
        _item.finishedThumbnail = _cursor.isNull(_cursorIndexOfFinishedThumbnail) ? null : _cursor.getString(_cursorIndexOfFinishedThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFinishCount() {
    // Same filter as getImageInfoList but without ORDER BY or LIMIT, so it gives the total those
    // pages cover. For example, 25 matches with a page size of 10 need offsets 0, 10 and 20, and
    // the last page holds 5 pictures.
    final String _sql = "SELECT COUNT(*) FROM user_image_info WHERE imageId IN (SELECT imageId FROM region_info) AND imageId NOT IN (SELECT image_path FROM finish_info)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch is only a fallback for an empty cursor.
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

  @Override
  public List<UserImageInfo> queryPage(final int offset, final int limit) {
    // The inner join keeps only pictures that have a finish_info row, newest finish_time first. A
    // picture with two finish_info rows comes back twice, and rows tied on finish_time have no
    // fixed order. Only user_image_info columns are selected, so the by-name lookups below find
    // the same columns as in getAll.
    final String _sql = "SELECT user_image_info.* FROM user_image_info INNER JOIN finish_info ON user_image_info.imageId = finish_info.image_path ORDER BY finish_info.finish_time DESC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // offset first, then the page size, as in getImageInfoList.
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    _statement.bindLong(_argIndex, limit);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfThemeConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_config_path");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery");
      final int _cursorIndexOfCellCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_count");
      final int _cursorIndexOfIsBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bonus");
      final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_time");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "square");
      final int _cursorIndexOfInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "info_version");
      final int _cursorIndexOfFinishedThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_thumbnail");
      final List<UserImageInfo> _result = new ArrayList<UserImageInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserImageInfo _item;
        _item = new UserImageInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imgId = _cursor.getInt(_cursorIndexOfImgId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        _item.themeConfigPath = _cursor.isNull(_cursorIndexOfThemeConfigPath) ? null : _cursor.getString(_cursorIndexOfThemeConfigPath);
        _item.daily = _cursor.getInt(_cursorIndexOfDaily);
        _item.extra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
        _item.gallery = _cursor.getInt(_cursorIndexOfGallery);
        _item.cellCount = _cursor.getInt(_cursorIndexOfCellCount);
        _item.isBonus = _cursor.getInt(_cursorIndexOfIsBonus);
        _item.receiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        _item.imageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        _item.categories = _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories);
        _item.tags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
        _item.key = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        _item.thumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
        _item.square = _cursor.isNull(_cursorIndexOfSquare) ? null : _cursor.getString(_cursorIndexOfSquare);
        _item.infoVersion = _cursor.isNull(_cursorIndexOfInfoVersion) ? null : _cursor.getString(_cursorIndexOfInfoVersion);
        _item.finishedThumbnail = _cursor.isNull(_cursorIndexOfFinishedThumbnail) ? null : _cursor.getString(_cursorIndexOfFinishedThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyRewardBean> getAllRewards() {
    // Every reward record, with no filter and no order.
    final String _sql = "SELECT * FROM daily_reward_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRewardDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardDate");
      final int _cursorIndexOfRewardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardIndex");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final List<DailyRewardBean> _result = new ArrayList<DailyRewardBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DailyRewardBean _item;
        _item = new DailyRewardBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.rewardDate = _cursor.isNull(_cursorIndexOfRewardDate) ? null : _cursor.getString(_cursorIndexOfRewardDate);
        _item.rewardIndex = _cursor.getInt(_cursorIndexOfRewardIndex);
        // received is mapped back to a boolean, and any nonzero value reads as true.
        _item.received = _cursor.getInt(_cursorIndexOfReceived) != 0;
        _item.receivedTime = _cursor.isNull(_cursorIndexOfReceivedTime) ? null : _cursor.getString(_cursorIndexOfReceivedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countReceived(final String rewardDate, final int rewardIndex, final boolean received) {
    // All three conditions must hold. countReceived(d, 2, true) counts the rows for day d whose
    // rewardIndex is 2 and whose received is 1, so 0 means no such record exists.
    final String _sql = "SELECT COUNT(*) FROM daily_reward_info WHERE rewardDate = ? AND rewardIndex = ? AND received = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null rewardDate binds NULL and matches no row, so the count is 0.
    if (rewardDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rewardDate);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, rewardIndex);
    _argIndex++;
    // true binds 1 and false binds 0, the same encoding the insert adapter writes, so the
    // comparison lines up with stored rows.
    final int _tmpReceived = received ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpReceived);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row; the 0 branch only guards an empty cursor.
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
  // Empty: every column maps to a string, a number or a boolean kept as an integer, so no type
  // converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
