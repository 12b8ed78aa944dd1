package s;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import color.by.number.coloring.pictures.db.bean.AchievementBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of ImageFinishDao, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppConfig implements ImageFinishDao {
  private final RoomDatabase __db;

  public AppConfig(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<AchievementBean> getAll() {
    final String _sql = "SELECT * FROM achievement_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfOwnedAchievement = CursorUtil.getColumnIndexOrThrow(_cursor, "ownedAchievement");
      final int _cursorIndexOfAchievementSum = CursorUtil.getColumnIndexOrThrow(_cursor, "achievementSum");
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
    return Collections.emptyList();
  }
}
