/*
 * Saves and looks up rows of cm_collection_info, each pairing an image id with a collection
 * timestamp. insert writes one bean in its own transaction, using the adapter set up in the
 * constructor. queryByImageId maps every matching row to a new CollectionImgBean and releases its
 * cursor and pooled query afterwards.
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
import color.by.number.coloring.pictures.db.bean.CollectionImgBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of QueryResult, as Room's compiler would write it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CmCollectionDao implements QueryResult {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CollectionImgBean> __insertionAdapterOfCollectionImgBean;

  public CmCollectionDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionImgBean = new EntityInsertionAdapter<CollectionImgBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a row clashing on a key or unique column throw instead of replacing;
        // setTransactionSuccessful is then skipped, so nothing is kept. An id of 0 is bound as
        // NULL through nullif.
        return "INSERT OR ABORT INTO `cm_collection_info` (`id`,`img_id`,`collection_ts`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CollectionImgBean entity) {
        statement.bindLong(1, entity.id);
        if (entity.imgId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.imgId);
        }
        statement.bindLong(3, entity.collectionTs);
      }
    };
  }

  @Override
  public void insert(final CollectionImgBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCollectionImgBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CollectionImgBean> queryByImageId(final String imageId) {
    final String _sql = "SELECT * FROM cm_collection_info WHERE img_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null imageId binds NULL, and img_id = NULL is never true in SQL, so the result is an empty
    // list even when rows with a NULL img_id exist.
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
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
      final int _cursorIndexOfCollectionTs = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_ts");
      // Every matching row becomes a fresh bean; several rows for the same image all come back, in
      // no fixed order.
      final List<CollectionImgBean> _result = new ArrayList<CollectionImgBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionImgBean _item;
        _item = new CollectionImgBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.imgId = _cursor.isNull(_cursorIndexOfImgId) ? null : _cursor.getString(_cursorIndexOfImgId);
        _item.collectionTs = _cursor.getLong(_cursorIndexOfCollectionTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released here, also when a column is missing and
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
