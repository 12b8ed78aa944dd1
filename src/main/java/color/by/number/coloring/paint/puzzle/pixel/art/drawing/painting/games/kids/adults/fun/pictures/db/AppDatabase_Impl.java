/*
 * Defines a nine-table SQLite schema at version 16, checks that an existing database file matches
 * it, and hands out one lazily built DAO object per DAO type. createOpenHelper wraps a
 * RoomOpenHelper delegate in the platform open helper. When a new file is created, that delegate
 * runs the CREATE statements and stamps room_master_table with the schema hash. During upgrades
 * Room calls the drop, pre-migrate, validate and post-migrate hooks. On each open it records the
 * connection and starts invalidation tracking before user callbacks run. createInvalidationTracker
 * lists the same nine tables, clearAllTables empties them in one transaction, and every DAO getter
 * locks on this database instance.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AchievementDao;
import dao.AchievementDao_Impl;
import dao.AchievementItemDao;
import dao.CollectionImgDao;
import s.ExploreSeriesDao;
import dao.ExploreSeriesDao_Impl;
import s.FinishInfoDao;
import dao.FinishInfoDao_Impl;
import dao.PurchaseInfoDao;
import dao.PurchaseInfoDao_Impl;
import s.RegionInfoDao;
import dao.RegionInfoDao_Impl;
import dao.UserImageAssetDao;
import dao.UserImageAssetDao_Impl;
import dao.UserImageInfoDao;

/**
 * The superclass supplies mCallbacks, mDatabase, the transaction helpers and getOpenHelper, which
 * the delegate and clearAllTables below rely on.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  public static final int ZERO;

  /**
   * Each DAO field below starts null and is set at most once, under the lock on this instance, by
   * its getter. Being volatile lets the unlocked first read in a getter see an object that another
   * thread has fully built and published.
   */
  public volatile RegionInfoDao regionInfoDao;

  public volatile FinishInfoDao finishInfoDao;

  public volatile AchievementDao achievementDao;

  public volatile PurchaseInfoDao purchaseInfoDao;

  public volatile UserImageAssetDao userImageAssetDao;

  public volatile ExploreSeriesDao exploreSeriesDao;

  static {
    ZERO = 0;
  }

  /**
   * Builds the open helper that opens, creates, migrates and validates the database file, and
   * returns it to RoomDatabase. The same hash string appears at the end of the delegate call and
   * in the INSERT into room_master_table; keeping them equal is what lets an existing file open
   * without an identity error.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 16 is the schema version handed to the open helper, so a file stamped with a lower version
    // goes through Room's migration path. The two strings after the delegate are the identity hash
    // and a legacy hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      // Runs only on a brand-new file or right after dropAllTables during a destructive migration.
      // Every statement uses IF NOT EXISTS, so running it again over existing tables is harmless.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `region_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageId` TEXT, `regionId` TEXT, `color` TEXT, `number` INTEGER NOT NULL)");
        // This non-unique composite index serves lookups by imageId, or by imageId plus number.
        // Its name, columns and uniqueness must match the Index built in onValidateSchema, or
        // validation after a migration fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `region_info_id_number` ON `region_info` (`imageId`, `number`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `finish_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_path` TEXT NOT NULL, `finish_time` INTEGER NOT NULL)");
        // Because this index is unique, a second finish_info row with the same image_path breaks
        // the constraint unless the insert that writes it resolves the conflict. onValidateSchema
        // expects unique = true for this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_finish_info_image_path` ON `finish_info` (`image_path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_finish_info_finish_time` ON `finish_info` (`finish_time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseToken` TEXT, `productId` TEXT, `isUploaded` INTEGER NOT NULL, `orderId` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_image_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgId` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `type` INTEGER NOT NULL, `category` INTEGER NOT NULL, `level` INTEGER NOT NULL, `theme_config_path` TEXT, `daily` INTEGER NOT NULL, `extra` TEXT, `gallery` INTEGER NOT NULL, `cell_count` INTEGER NOT NULL, `is_bonus` INTEGER NOT NULL, `receive_time` INTEGER NOT NULL, `imageId` TEXT, `categories` TEXT, `tags` TEXT, `keys` TEXT, `thumbnail` TEXT, `square` TEXT, `info_version` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `type` TEXT, `progress` INTEGER NOT NULL, `ownedAchievement` INTEGER NOT NULL, `achievementSum` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_item_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aid` INTEGER NOT NULL, `isReceived` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cm_collection_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `img_id` TEXT, `collection_ts` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_image_asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT NOT NULL, `theme_id` TEXT, `category` INTEGER NOT NULL, `create_ts` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `explore_series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme_id` TEXT NOT NULL, `image_ids` TEXT NOT NULL, `cover` TEXT, `type` INTEGER NOT NULL, `level` INTEGER NOT NULL, `is_colored` INTEGER NOT NULL, `update_ts` INTEGER NOT NULL, `title` TEXT, `desc_string` TEXT, `price` INTEGER NOT NULL)");
        // room_master_table is outside the nine entity tables, so dropAllTables, clearAllTables
        // and the invalidation tracker all leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 combined with INSERT OR REPLACE keeps exactly one hash row, overwriting
        // the previous hash after a recreate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77cb69f6832cacd2e2546cc68b0a6449')");
      }

      // Drops the nine entity tables in the same order they are created, but keeps
      // room_master_table. Room follows this with createAllTables, which rewrites the hash row.
      // All data is lost, and each registered callback is told through onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `region_info`");
        _db.execSQL("DROP TABLE IF EXISTS `finish_info`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_image_info`");
        _db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
        _db.execSQL("DROP TABLE IF EXISTS `achievement_item_info`");
        _db.execSQL("DROP TABLE IF EXISTS `cm_collection_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_image_asset`");
        _db.execSQL("DROP TABLE IF EXISTS `explore_series`");
        // mCallbacks is null when no callbacks were registered with the builder, so this check
        // skips the loop instead of failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so user callbacks can seed rows into tables that
      // already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialised, because the tracker and
        // later queries run through this connection. The user onOpen callbacks then see a fully
        // tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations execute. It removes any full-text-search content-sync triggers from
      // the connection so that migration SQL can alter tables without those triggers getting in
      // the way.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because nothing needs to be restored after migrations in this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the schema each entity expects with what the file actually contains. It is called
      // after migrations run, and it returns a failure for the first table that differs, so only
      // one table is reported per attempt. Each Column takes name, SQL type, not-null flag,
      // primary-key position (0 = not part of the key), default value and origin.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRegionInfo = new HashMap<String, TableInfo.Column>(5);
        // id is the single primary-key column, at position 1. Its notNull is true, matching
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in createAllTables.
        _columnsRegionInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // number was created as INTEGER NOT NULL, so notNull is true here. The TEXT columns above
        // were created without NOT NULL, so they pass false.
        _columnsRegionInfo.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionInfo = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, column list and sort orders. This must mirror
        // region_info_id_number as created: non-unique, on (imageId, number), both ascending.
        _indicesRegionInfo.add(new TableInfo.Index("region_info_id_number", false, Arrays.asList("imageId", "number"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRegionInfo = new TableInfo("region_info", _columnsRegionInfo, _foreignKeysRegionInfo, _indicesRegionInfo);
        // TableInfo.read collects the columns, foreign keys and indices of the live table from
        // SQLite. A table that does not exist reads back with no columns, so it also fails the
        // equality check below.
        final TableInfo _existingRegionInfo = TableInfo.read(_db, "region_info");
        // A mismatch ends validation right away. The message names the table and its entity class
        // and prints both the expected and the found layout, so the differing column or index can
        // be spotted.
        if (! _infoRegionInfo.equals(_existingRegionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "region_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.RegionInfo).\n"
                  + " Expected:\n" + _infoRegionInfo + "\n"
                  + " Found:\n" + _existingRegionInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsFinishInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsFinishInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinishInfo.put("image_path", new TableInfo.Column("image_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinishInfo.put("finish_time", new TableInfo.Column("finish_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinishInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinishInfo = new HashSet<TableInfo.Index>(2);
        // Unique is true here to match the CREATE UNIQUE INDEX on image_path. The finish_time
        // index is non-unique.
        _indicesFinishInfo.add(new TableInfo.Index("index_finish_info_image_path", true, Arrays.asList("image_path"), Arrays.asList("ASC")));
        _indicesFinishInfo.add(new TableInfo.Index("index_finish_info_finish_time", false, Arrays.asList("finish_time"), Arrays.asList("ASC")));
        final TableInfo _infoFinishInfo = new TableInfo("finish_info", _columnsFinishInfo, _foreignKeysFinishInfo, _indicesFinishInfo);
        final TableInfo _existingFinishInfo = TableInfo.read(_db, "finish_info");
        if (! _infoFinishInfo.equals(_existingFinishInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "finish_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.ImageFinishInfo).\n"
                  + " Expected:\n" + _infoFinishInfo + "\n"
                  + " Found:\n" + _existingFinishInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchaseInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsPurchaseInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchaseInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseInfo = new TableInfo("purchase_info", _columnsPurchaseInfo, _foreignKeysPurchaseInfo, _indicesPurchaseInfo);
        final TableInfo _existingPurchaseInfo = TableInfo.read(_db, "purchase_info");
        if (! _infoPurchaseInfo.equals(_existingPurchaseInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.PurchaseInfo).\n"
                  + " Expected:\n" + _infoPurchaseInfo + "\n"
                  + " Found:\n" + _existingPurchaseInfo);
        }
        // The capacity of 21 matches the column count of user_image_info, from id through
        // info_version, so the map never needs to resize.
        final HashMap<String, TableInfo.Column> _columnsUserImageInfo = new HashMap<String, TableInfo.Column>(21);
        _columnsUserImageInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("imgId", new TableInfo.Column("imgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("theme_config_path", new TableInfo.Column("theme_config_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("daily", new TableInfo.Column("daily", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("gallery", new TableInfo.Column("gallery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("cell_count", new TableInfo.Column("cell_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("is_bonus", new TableInfo.Column("is_bonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("receive_time", new TableInfo.Column("receive_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("keys", new TableInfo.Column("keys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("square", new TableInfo.Column("square", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("info_version", new TableInfo.Column("info_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImageInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImageInfo = new TableInfo("user_image_info", _columnsUserImageInfo, _foreignKeysUserImageInfo, _indicesUserImageInfo);
        final TableInfo _existingUserImageInfo = TableInfo.read(_db, "user_image_info");
        if (! _infoUserImageInfo.equals(_existingUserImageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "user_image_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.UserImageInfo).\n"
                  + " Expected:\n" + _infoUserImageInfo + "\n"
                  + " Found:\n" + _existingUserImageInfo);
        }
        // achievement_info has no indices or foreign keys, so those sets stay empty and only the
        // six columns decide equality.
        final HashMap<String, TableInfo.Column> _columnsAchievementInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsAchievementInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("ownedAchievement", new TableInfo.Column("ownedAchievement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("achievementSum", new TableInfo.Column("achievementSum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementInfo = new TableInfo("achievement_info", _columnsAchievementInfo, _foreignKeysAchievementInfo, _indicesAchievementInfo);
        final TableInfo _existingAchievementInfo = TableInfo.read(_db, "achievement_info");
        if (! _infoAchievementInfo.equals(_existingAchievementInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "achievement_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.AchievementBean).\n"
                  + " Expected:\n" + _infoAchievementInfo + "\n"
                  + " Found:\n" + _existingAchievementInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsAchievementItemInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsAchievementItemInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementItemInfo.put("aid", new TableInfo.Column("aid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementItemInfo.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementItemInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementItemInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementItemInfo = new TableInfo("achievement_item_info", _columnsAchievementItemInfo, _foreignKeysAchievementItemInfo, _indicesAchievementItemInfo);
        final TableInfo _existingAchievementItemInfo = TableInfo.read(_db, "achievement_item_info");
        if (! _infoAchievementItemInfo.equals(_existingAchievementItemInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "achievement_item_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.AchievementItemBean).\n"
                  + " Expected:\n" + _infoAchievementItemInfo + "\n"
                  + " Found:\n" + _existingAchievementItemInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCmCollectionInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsCmCollectionInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmCollectionInfo.put("img_id", new TableInfo.Column("img_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmCollectionInfo.put("collection_ts", new TableInfo.Column("collection_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCmCollectionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCmCollectionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCmCollectionInfo = new TableInfo("cm_collection_info", _columnsCmCollectionInfo, _foreignKeysCmCollectionInfo, _indicesCmCollectionInfo);
        final TableInfo _existingCmCollectionInfo = TableInfo.read(_db, "cm_collection_info");
        if (! _infoCmCollectionInfo.equals(_existingCmCollectionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "cm_collection_info(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.CollectionImgBean).\n"
                  + " Expected:\n" + _infoCmCollectionInfo + "\n"
                  + " Found:\n" + _existingCmCollectionInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsUserImageAsset = new HashMap<String, TableInfo.Column>(5);
        _columnsUserImageAsset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // image_id is TEXT NOT NULL in createAllTables, so notNull is true here, while theme_id
        // stays nullable.
        _columnsUserImageAsset.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("theme_id", new TableInfo.Column("theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("create_ts", new TableInfo.Column("create_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImageAsset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImageAsset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImageAsset = new TableInfo("user_image_asset", _columnsUserImageAsset, _foreignKeysUserImageAsset, _indicesUserImageAsset);
        final TableInfo _existingUserImageAsset = TableInfo.read(_db, "user_image_asset");
        if (! _infoUserImageAsset.equals(_existingUserImageAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "user_image_asset(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.UserImageAssetBean).\n"
                  + " Expected:\n" + _infoUserImageAsset + "\n"
                  + " Found:\n" + _existingUserImageAsset);
        }
        final HashMap<String, TableInfo.Column> _columnsExploreSeries = new HashMap<String, TableInfo.Column>(11);
        _columnsExploreSeries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // theme_id and image_ids are the two TEXT columns declared NOT NULL in explore_series, so
        // they are the only TEXT columns here with notNull true.
        _columnsExploreSeries.put("theme_id", new TableInfo.Column("theme_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("image_ids", new TableInfo.Column("image_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("is_colored", new TableInfo.Column("is_colored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("update_ts", new TableInfo.Column("update_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("desc_string", new TableInfo.Column("desc_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExploreSeries.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExploreSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExploreSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExploreSeries = new TableInfo("explore_series", _columnsExploreSeries, _foreignKeysExploreSeries, _indicesExploreSeries);
        final TableInfo _existingExploreSeries = TableInfo.read(_db, "explore_series");
        if (! _infoExploreSeries.equals(_existingExploreSeries)) {
          return new RoomOpenHelper.ValidationResult(false, "explore_series(color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db.bean.SeriesBean).\n"
                  + " Expected:\n" + _infoExploreSeries + "\n"
                  + " Found:\n" + _existingExploreSeries);
        }
        // Reached only when all nine tables matched, letting the open or migration complete.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "77cb69f6832cacd2e2546cc68b0a6449", "b8c10803beceb632c26d9971dfd8e5d8");
    // The database name comes from the builder configuration. When it is null, the platform open
    // helper keeps the database in memory rather than in a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration turns the callback and name into the concrete helper.
    // Room opens the file lazily through this helper later, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the same nine tables that createAllTables creates, so observers are notified when any of
   * them is written. The two maps stay empty because the schema has no FTS shadow tables and no
   * views.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "region_info","finish_info","purchase_info","user_image_info","achievement_info","achievement_item_info","cm_collection_info","user_image_asset","explore_series");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting every row and vacuuming can block for
    // a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine DELETEs share one transaction, so if any of them throws, none of the tables is
      // emptied.
      super.beginTransaction();
      // A plain DELETE keeps each table's AUTOINCREMENT counter in sqlite_sequence, so ids of rows
      // inserted later keep rising instead of restarting at 1.
      _db.execSQL("DELETE FROM `region_info`");
      _db.execSQL("DELETE FROM `finish_info`");
      _db.execSQL("DELETE FROM `purchase_info`");
      _db.execSQL("DELETE FROM `user_image_info`");
      _db.execSQL("DELETE FROM `achievement_info`");
      _db.execSQL("DELETE FROM `achievement_item_info`");
      _db.execSQL("DELETE FROM `cm_collection_info`");
      _db.execSQL("DELETE FROM `user_image_asset`");
      _db.execSQL("DELETE FROM `explore_series`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction first matters: on failure it rolls back, and the checkpoint and
      // VACUUM below still run before the exception propagates.
      super.endTransaction();
      // A full checkpoint writes write-ahead-log pages back into the main file, so the following
      // VACUUM can actually shrink the file. The returned cursor is closed straight away because
      // only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call is nested in a caller's outer
      // transaction, endTransaction does not end that outer one, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read returns an existing instance without locking.
   * Otherwise the check is repeated under the lock on this instance, so concurrent first callers
   * all get one RegionInfoDao_Impl.
   */
  @Override
  public RegionInfoDao getUserImageDao() {
    if (regionInfoDao != null) {
      return regionInfoDao;
    } else {
      synchronized(this) {
        if(regionInfoDao == null) {
          regionInfoDao = new RegionInfoDao_Impl(this);
        }
        return regionInfoDao;
      }
    }
  }

  /**
   * Same lazy pattern as above, returning the single FinishInfoDao_Impl bound to this database.
   */
  @Override
  public FinishInfoDao getRegionDao() {
    if (finishInfoDao != null) {
      return finishInfoDao;
    } else {
      synchronized(this) {
        if(finishInfoDao == null) {
          finishInfoDao = new FinishInfoDao_Impl(this);
        }
        return finishInfoDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning the single PurchaseInfoDao_Impl for this database.
   */
  @Override
  public PurchaseInfoDao getCollectionDao() {
    if (purchaseInfoDao != null) {
      return purchaseInfoDao;
    } else {
      synchronized(this) {
        if(purchaseInfoDao == null) {
          purchaseInfoDao = new PurchaseInfoDao_Impl(this);
        }
        return purchaseInfoDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning the single AchievementDao_Impl for this database.
   */
  @Override
  public AchievementDao getExploreSeriesDao() {
    if (achievementDao != null) {
      return achievementDao;
    } else {
      synchronized(this) {
        if(achievementDao == null) {
          achievementDao = new AchievementDao_Impl(this);
        }
        return achievementDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning the single UserImageAssetDao_Impl for this database.
   */
  @Override
  public UserImageAssetDao getThemeDao() {
    if (userImageAssetDao != null) {
      return userImageAssetDao;
    } else {
      synchronized(this) {
        if(userImageAssetDao == null) {
          userImageAssetDao = new UserImageAssetDao_Impl(this);
        }
        return userImageAssetDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning the single ExploreSeriesDao_Impl. Because all six getters lock on
   * this same instance, a slow constructor in one getter delays first calls to the others.
   */
  @Override
  public ExploreSeriesDao getUserAssetDao() {
    if (exploreSeriesDao != null) {
      return exploreSeriesDao;
    } else {
      synchronized(this) {
        if(exploreSeriesDao == null) {
          exploreSeriesDao = new ExploreSeriesDao_Impl(this);
        }
        return exploreSeriesDao;
      }
    }
  }

  /**
   * Returns an empty list, so version changes rely only on migrations passed to the builder or on
   * destructive fallback. The autoMigrationSpecs map is ignored.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Returns a new empty set each call, meaning no auto-migration spec classes have to be supplied
   * to the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each of the nine DAO interfaces to an empty list, telling Room that none of them needs a
   * type converter supplied to the builder. Three of the listed types, AchievementItemDao,
   * CollectionImgDao and UserImageInfoDao, are not returned by any getter in this class.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RegionInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FinishInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AchievementDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PurchaseInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AchievementItemDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CollectionImgDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserImageAssetDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ExploreSeriesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserImageInfoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }
}
