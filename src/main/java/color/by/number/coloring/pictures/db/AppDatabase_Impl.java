/*
 * Builds, checks and opens the SQLite schema behind the app's Room database, and hands out one
 * shared DAO object for each data area. createOpenHelper wraps a delegate whose table creation,
 * drop, validation and lifecycle hooks RoomOpenHelper calls when the file is created, opened or
 * upgraded. The CREATE statements and the expected TableInfo objects in onValidateSchema describe
 * the same twelve tables, so a change to a column, key or index in one must be mirrored in the
 * other. createInvalidationTracker names those tables so observers hear about writes, and
 * clearAllTables empties them all in one transaction. The nine getters build their DAO objects
 * lazily and cache them in volatile fields, locking on this instance.
 */
package color.by.number.coloring.pictures.db;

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

import s.AppConfig;
import s.CmCollectionDao;
import s.CollectionRewardDao;
import s.CollectionRewardDaoImpl;
import s.DailyColoringDao;
import s.DailyColoringDaoImpl;
import s.DailyRewardDao;
import s.DailyRewardDaoImpl;
import s.ExploreSeriesDao;
import s.FinishInfoDao;
import s.FinishInfoDaoImpl;
import s.ImageFinishDao;
import s.LoadFilteredPageCoroutine;
import s.MainFragmentViewModel;
import s.ProgressFinishedBinding;
import s.QueryParams;
import s.QueryResult;
import s.RegionDao;
import s.RegionInfoDao;
import s.RegionInfoDaoImpl;
import s.RewardRefreshEvent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the nine DAO fields starts null and is assigned at most once, inside its getter's
  // synchronized block; volatile makes that write visible to threads that read the field in the
  // getter's unlocked fast path.
  public volatile RegionInfoDaoImpl regionDao;

  public volatile FinishInfoDaoImpl finishDao;

  public volatile LoadFilteredPageCoroutine achievementItemDao;

  public volatile AppConfig achievementDao;

  public volatile QueryParams userImageAssetDao;

  public volatile CmCollectionDao cmCollectionDao;

  public volatile DailyRewardDaoImpl userImageDao;

  public volatile DailyColoringDaoImpl purchaseDao;

  public volatile CollectionRewardDaoImpl collectionRewardDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // RoomOpenHelper gets this delegate, the schema version 20 and two identity strings; it calls
    // createAllTables and onCreate for a new file, runs migrations when the stored version
    // differs, and calls onValidateSchema to confirm the result matches what this class expects.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20) {
      // Builds every entity table and index on a new database file; each statement uses IF NOT
      // EXISTS, so running it over tables that already exist does nothing instead of failing.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // The id column is an AUTOINCREMENT integer key, so SQLite assigns it and never reuses a
        // removed id; imageId, regionId and color may be null, but number may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `region_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageId` TEXT, `regionId` TEXT, `color` TEXT, `number` INTEGER NOT NULL)");
        // The index covers imageId first and then number, so lookups that filter on imageId alone,
        // or on imageId and number together, can use it; validation expects this exact name,
        // non-unique, with both columns ascending.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `region_info_id_number` ON `region_info` (`imageId`, `number`)");
        // image_path and finish_time are both NOT NULL, so inserting a row without either fails at
        // the database level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `finish_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_path` TEXT NOT NULL, `finish_time` INTEGER NOT NULL)");
        // Because the index is unique, a second row with an image_path that already exists is
        // rejected or replaces the old row, depending on the conflict strategy the inserting DAO
        // uses.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_finish_info_image_path` ON `finish_info` (`image_path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_finish_info_finish_time` ON `finish_info` (`finish_time`)");
        // Boolean-like fields such as isUploaded, autoRenewing and acknowledged are stored as NOT
        // NULL integers, while the token, product and order ids may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseToken` TEXT, `productId` TEXT, `isUploaded` INTEGER NOT NULL, `orderId` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL)");
        // Holds twenty-three columns; the INTEGER imgId is required while the TEXT imageId may be
        // null, and both exist side by side, so queries must name the one they mean.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_image_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgId` INTEGER NOT NULL, `name` TEXT, `date` TEXT, `path` TEXT, `type` INTEGER NOT NULL, `category` INTEGER NOT NULL, `level` INTEGER NOT NULL, `theme_config_path` TEXT, `daily` INTEGER NOT NULL, `extra` TEXT, `gallery` INTEGER NOT NULL, `cell_count` INTEGER NOT NULL, `is_bonus` INTEGER NOT NULL, `receive_time` INTEGER NOT NULL, `imageId` TEXT, `categories` TEXT, `tags` TEXT, `keys` TEXT, `thumbnail` TEXT, `square` TEXT, `info_version` TEXT, `finished_thumbnail` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, `type` TEXT, `progress` INTEGER NOT NULL, `ownedAchievement` INTEGER NOT NULL, `achievementSum` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_item_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aid` INTEGER NOT NULL, `isReceived` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cm_collection_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `img_id` TEXT, `collection_ts` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_image_asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT NOT NULL, `theme_id` TEXT, `category` INTEGER NOT NULL, `create_ts` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `explore_series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme_id` TEXT NOT NULL, `image_ids` TEXT NOT NULL, `cover` TEXT, `type` INTEGER NOT NULL, `level` INTEGER NOT NULL, `is_colored` INTEGER NOT NULL, `update_ts` INTEGER NOT NULL, `title` TEXT, `desc_string` TEXT, `price` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_reward_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rewardDate` TEXT NOT NULL, `rewardIndex` INTEGER NOT NULL, `received` INTEGER NOT NULL, `receivedTime` TEXT NOT NULL)");
        // Keyed by the caller-supplied imageId text rather than a generated id, so saving a second
        // row for the same imageId hits the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_coloring_info` (`imageId` TEXT NOT NULL, `imagePublishDate` TEXT NOT NULL, `imagePublishShortDate` TEXT NOT NULL, `imageFinishedDate` TEXT NOT NULL, `remedy` INTEGER NOT NULL, PRIMARY KEY(`imageId`))");
        // Keyed by collectionId text with no generated id; userId and receivedTime are required,
        // the device fields may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collection_reward_info` (`collectionId` TEXT NOT NULL, `secondId` TEXT, `isReceived` INTEGER NOT NULL, `receivedTime` TEXT NOT NULL, `userId` TEXT NOT NULL, `deviceModel` TEXT, `deviceManufacturer` TEXT, PRIMARY KEY(`collectionId`))");
        // Validation expects this unique index alongside the primary key on the same column, so it
        // has to stay in place for the schema check to pass.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_reward_info_collectionId` ON `collection_reward_info` (`collectionId`)");
        // room_master_table holds a single row identified by a fixed id, and INSERT OR REPLACE
        // overwrites that row instead of adding another when this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity string stored here must equal the first string handed to RoomOpenHelper
        // with this delegate, because that is the value compared against the file each time it is
        // opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9848ff2e943e818455a6a913ad6199b8')");
      }

      // Used when the existing file is to be discarded rather than migrated; drops each of the
      // twelve entity tables and then tells registered callbacks.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // No table declares a foreign key, so the drop order does not matter; room_master_table is
        // left out of this list.
        _db.execSQL("DROP TABLE IF EXISTS `region_info`");
        _db.execSQL("DROP TABLE IF EXISTS `finish_info`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_image_info`");
        _db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
        _db.execSQL("DROP TABLE IF EXISTS `achievement_item_info`");
        _db.execSQL("DROP TABLE IF EXISTS `cm_collection_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_image_asset`");
        _db.execSQL("DROP TABLE IF EXISTS `explore_series`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_reward_info`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_coloring_info`");
        _db.execSQL("DROP TABLE IF EXISTS `collection_reward_info`");
        // mCallbacks may be null when no callback was registered, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run only after every table is gone, so a callback that repopulates data
            // sees an empty schema.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once for a brand-new file; registered callbacks get the database after the tables
      // exist, which lets them seed rows.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The opened handle is stored before anything else so that later database calls and the
        // tracker set-up both use this connection.
        mDatabase = _db;
        // The invalidation tracker is prepared before user callbacks run, so callbacks already
        // receive a database on which change tracking is in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step touches the schema.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers Room may have installed, so migration
        // statements that alter tables do not fire stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: nothing extra runs once migrations have finished.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // For each table in turn, builds the expected TableInfo, reads the real one from the file
      // and compares them; the first mismatch returns false with a message, so later tables are
      // not checked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The map's initial capacity matches this table's five columns; the same holds for each
        // table's map below.
        final HashMap<String, TableInfo.Column> _columnsRegionInfo = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key (1
        // for the first key column, 0 for a column outside the key), default value (none here) and
        // origin, so id reads as a required INTEGER that is the sole key column.
        _columnsRegionInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegionInfo.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the file must hold no foreign keys on this table for the comparison
        // to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionInfo = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, column list and sort orders; these must match the
        // CREATE INDEX statement exactly, including the imageId-then-number column order.
        _indicesRegionInfo.add(new TableInfo.Index("region_info_id_number", false, Arrays.asList("imageId", "number"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRegionInfo = new TableInfo("region_info", _columnsRegionInfo, _foreignKeysRegionInfo, _indicesRegionInfo);
        // TableInfo.read inspects the live file's columns, foreign keys and indices for this table
        // name so they can be compared with the expected description.
        final TableInfo _existingRegionInfo = TableInfo.read(_db, "region_info");
        // A single difference, such as a column missing or a NOT NULL flag changed, makes the
        // comparison fail.
        if (!_infoRegionInfo.equals(_existingRegionInfo)) {
          // The message names the table and its bean class and prints the expected and found
          // descriptions, so a failed check shows exactly which attribute differs.
          return new RoomOpenHelper.ValidationResult(false, "region_info(color.by.number.coloring.pictures.db.bean.RegionInfo).\n"
                  + " Expected:\n" + _infoRegionInfo + "\n"
                  + " Found:\n" + _existingRegionInfo);
        }
        // finish_info is checked next, with three columns and two indices expected.
        final HashMap<String, TableInfo.Column> _columnsFinishInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsFinishInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinishInfo.put("image_path", new TableInfo.Column("image_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinishInfo.put("finish_time", new TableInfo.Column("finish_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinishInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinishInfo = new HashSet<TableInfo.Index>(2);
        // Marked unique, matching the unique index on image_path in the create statement; dropping
        // the unique flag from either side alone makes validation fail.
        _indicesFinishInfo.add(new TableInfo.Index("index_finish_info_image_path", true, Arrays.asList("image_path"), Arrays.asList("ASC")));
        // Non-unique index on finish_time, the second of the two indices this table must have.
        _indicesFinishInfo.add(new TableInfo.Index("index_finish_info_finish_time", false, Arrays.asList("finish_time"), Arrays.asList("ASC")));
        final TableInfo _infoFinishInfo = new TableInfo("finish_info", _columnsFinishInfo, _foreignKeysFinishInfo, _indicesFinishInfo);
        final TableInfo _existingFinishInfo = TableInfo.read(_db, "finish_info");
        if (!_infoFinishInfo.equals(_existingFinishInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "finish_info(color.by.number.coloring.pictures.db.bean.ImageFinishInfo).\n"
                  + " Expected:\n" + _infoFinishInfo + "\n"
                  + " Found:\n" + _existingFinishInfo);
        }
        // purchase_info has nine columns and no index; adding an index only to the CREATE
        // statement would make the found set differ from this empty one.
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
        if (!_infoPurchaseInfo.equals(_existingPurchaseInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_info(color.by.number.coloring.pictures.db.bean.PurchaseInfo).\n"
                  + " Expected:\n" + _infoPurchaseInfo + "\n"
                  + " Found:\n" + _existingPurchaseInfo);
        }
        // The largest table, with twenty-three columns; a field added to its bean needs a matching
        // column here, in the CREATE statement and in a migration for existing files.
        final HashMap<String, TableInfo.Column> _columnsUserImageInfo = new HashMap<String, TableInfo.Column>(23);
        _columnsUserImageInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("imgId", new TableInfo.Column("imgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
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
        // Nullable TEXT imageId, distinct from the required INTEGER imgId.
        _columnsUserImageInfo.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("keys", new TableInfo.Column("keys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("square", new TableInfo.Column("square", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("info_version", new TableInfo.Column("info_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageInfo.put("finished_thumbnail", new TableInfo.Column("finished_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImageInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImageInfo = new TableInfo("user_image_info", _columnsUserImageInfo, _foreignKeysUserImageInfo, _indicesUserImageInfo);
        final TableInfo _existingUserImageInfo = TableInfo.read(_db, "user_image_info");
        if (!_infoUserImageInfo.equals(_existingUserImageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "user_image_info(color.by.number.coloring.pictures.db.bean.UserImageInfo).\n"
                  + " Expected:\n" + _infoUserImageInfo + "\n"
                  + " Found:\n" + _existingUserImageInfo);
        }
        // achievement_info has six columns; only type is nullable.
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
        if (!_infoAchievementInfo.equals(_existingAchievementInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "achievement_info(color.by.number.coloring.pictures.db.bean.AchievementBean).\n"
                  + " Expected:\n" + _infoAchievementInfo + "\n"
                  + " Found:\n" + _existingAchievementInfo);
        }
        // achievement_item_info has three required columns: the generated id, aid and isReceived.
        final HashMap<String, TableInfo.Column> _columnsAchievementItemInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsAchievementItemInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementItemInfo.put("aid", new TableInfo.Column("aid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementItemInfo.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementItemInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementItemInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementItemInfo = new TableInfo("achievement_item_info", _columnsAchievementItemInfo, _foreignKeysAchievementItemInfo, _indicesAchievementItemInfo);
        final TableInfo _existingAchievementItemInfo = TableInfo.read(_db, "achievement_item_info");
        if (!_infoAchievementItemInfo.equals(_existingAchievementItemInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "achievement_item_info(color.by.number.coloring.pictures.db.bean.AchievementItemBean).\n"
                  + " Expected:\n" + _infoAchievementItemInfo + "\n"
                  + " Found:\n" + _existingAchievementItemInfo);
        }
        // cm_collection_info stores a nullable img_id text with a required collection_ts integer.
        final HashMap<String, TableInfo.Column> _columnsCmCollectionInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsCmCollectionInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmCollectionInfo.put("img_id", new TableInfo.Column("img_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmCollectionInfo.put("collection_ts", new TableInfo.Column("collection_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCmCollectionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCmCollectionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCmCollectionInfo = new TableInfo("cm_collection_info", _columnsCmCollectionInfo, _foreignKeysCmCollectionInfo, _indicesCmCollectionInfo);
        final TableInfo _existingCmCollectionInfo = TableInfo.read(_db, "cm_collection_info");
        if (!_infoCmCollectionInfo.equals(_existingCmCollectionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "cm_collection_info(color.by.number.coloring.pictures.db.bean.CollectionImgBean).\n"
                  + " Expected:\n" + _infoCmCollectionInfo + "\n"
                  + " Found:\n" + _existingCmCollectionInfo);
        }
        // user_image_asset requires image_id and category; theme_id may be null.
        final HashMap<String, TableInfo.Column> _columnsUserImageAsset = new HashMap<String, TableInfo.Column>(5);
        _columnsUserImageAsset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("theme_id", new TableInfo.Column("theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImageAsset.put("create_ts", new TableInfo.Column("create_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImageAsset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImageAsset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImageAsset = new TableInfo("user_image_asset", _columnsUserImageAsset, _foreignKeysUserImageAsset, _indicesUserImageAsset);
        final TableInfo _existingUserImageAsset = TableInfo.read(_db, "user_image_asset");
        if (!_infoUserImageAsset.equals(_existingUserImageAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "user_image_asset(color.by.number.coloring.pictures.db.bean.UserImageAssetBean).\n"
                  + " Expected:\n" + _infoUserImageAsset + "\n"
                  + " Found:\n" + _existingUserImageAsset);
        }
        // explore_series has eleven columns; theme_id and image_ids are required text, while
        // cover, title and desc_string may be null.
        final HashMap<String, TableInfo.Column> _columnsExploreSeries = new HashMap<String, TableInfo.Column>(11);
        _columnsExploreSeries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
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
        if (!_infoExploreSeries.equals(_existingExploreSeries)) {
          return new RoomOpenHelper.ValidationResult(false, "explore_series(color.by.number.coloring.pictures.db.bean.SeriesBean).\n"
                  + " Expected:\n" + _infoExploreSeries + "\n"
                  + " Found:\n" + _existingExploreSeries);
        }
        // daily_reward_info requires all five columns, including its two TEXT fields.
        final HashMap<String, TableInfo.Column> _columnsDailyRewardInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsDailyRewardInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRewardInfo.put("rewardDate", new TableInfo.Column("rewardDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRewardInfo.put("rewardIndex", new TableInfo.Column("rewardIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRewardInfo.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRewardInfo.put("receivedTime", new TableInfo.Column("receivedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyRewardInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyRewardInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyRewardInfo = new TableInfo("daily_reward_info", _columnsDailyRewardInfo, _foreignKeysDailyRewardInfo, _indicesDailyRewardInfo);
        final TableInfo _existingDailyRewardInfo = TableInfo.read(_db, "daily_reward_info");
        if (!_infoDailyRewardInfo.equals(_existingDailyRewardInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_reward_info(color.by.number.coloring.pictures.db.bean.DailyRewardBean).\n"
                  + " Expected:\n" + _infoDailyRewardInfo + "\n"
                  + " Found:\n" + _existingDailyRewardInfo);
        }
        // daily_coloring_info has no generated id; its key is the imageId text.
        final HashMap<String, TableInfo.Column> _columnsDailyColoringInfo = new HashMap<String, TableInfo.Column>(5);
        // Primary key position 1 on a TEXT column marks imageId as the whole key, matching PRIMARY
        // KEY(`imageId`) in the create statement.
        _columnsDailyColoringInfo.put("imageId", new TableInfo.Column("imageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyColoringInfo.put("imagePublishDate", new TableInfo.Column("imagePublishDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyColoringInfo.put("imagePublishShortDate", new TableInfo.Column("imagePublishShortDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyColoringInfo.put("imageFinishedDate", new TableInfo.Column("imageFinishedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyColoringInfo.put("remedy", new TableInfo.Column("remedy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyColoringInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyColoringInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyColoringInfo = new TableInfo("daily_coloring_info", _columnsDailyColoringInfo, _foreignKeysDailyColoringInfo, _indicesDailyColoringInfo);
        final TableInfo _existingDailyColoringInfo = TableInfo.read(_db, "daily_coloring_info");
        if (!_infoDailyColoringInfo.equals(_existingDailyColoringInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_coloring_info(color.by.number.coloring.pictures.db.bean.DailyColoringBean).\n"
                  + " Expected:\n" + _infoDailyColoringInfo + "\n"
                  + " Found:\n" + _existingDailyColoringInfo);
        }
        // collection_reward_info is the last table checked and the only one besides region_info
        // and finish_info with an expected index.
        final HashMap<String, TableInfo.Column> _columnsCollectionRewardInfo = new HashMap<String, TableInfo.Column>(7);
        // Position 1 makes collectionId the sole primary key column, as in the CREATE statement.
        _columnsCollectionRewardInfo.put("collectionId", new TableInfo.Column("collectionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("secondId", new TableInfo.Column("secondId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("receivedTime", new TableInfo.Column("receivedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionRewardInfo.put("deviceManufacturer", new TableInfo.Column("deviceManufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionRewardInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionRewardInfo = new HashSet<TableInfo.Index>(1);
        // Expected as unique on collectionId alone, matching the extra unique index the create
        // step adds.
        _indicesCollectionRewardInfo.add(new TableInfo.Index("index_collection_reward_info_collectionId", true, Arrays.asList("collectionId"), Arrays.asList("ASC")));
        final TableInfo _infoCollectionRewardInfo = new TableInfo("collection_reward_info", _columnsCollectionRewardInfo, _foreignKeysCollectionRewardInfo, _indicesCollectionRewardInfo);
        final TableInfo _existingCollectionRewardInfo = TableInfo.read(_db, "collection_reward_info");
        if (!_infoCollectionRewardInfo.equals(_existingCollectionRewardInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "collection_reward_info(color.by.number.coloring.pictures.db.bean.CollectionRewardBean).\n"
                  + " Expected:\n" + _infoCollectionRewardInfo + "\n"
                  + " Found:\n" + _existingCollectionRewardInfo);
        }
        // Reached only when all twelve tables match; a null message accompanies the success
        // result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9848ff2e943e818455a6a913ad6199b8", "12a285d79815b8a9a36fb6c8f05fbc2b");
    // The file name and context come from the DatabaseConfiguration, and the RoomOpenHelper above
    // is attached as the callback that drives create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory carried in the configuration decides which SupportSQLiteOpenHelper
    // implementation wraps the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No full-text-search shadow tables and no views exist, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are told about changes only for tables named here; a new entity table left off
    // this list would change without notifying anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "region_info","finish_info","purchase_info","user_image_info","achievement_info","achievement_item_info","cm_collection_info","user_image_asset","explore_series","daily_reward_info","daily_coloring_info","collection_reward_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was configured to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction so the invalidation tracker learns of the deletes; if
      // any DELETE throws, the success mark is skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      // Rows are deleted rather than tables dropped, so the schema and identity row stay intact
      // and validation still passes on the next open.
      _db.execSQL("DELETE FROM `region_info`");
      _db.execSQL("DELETE FROM `finish_info`");
      _db.execSQL("DELETE FROM `purchase_info`");
      _db.execSQL("DELETE FROM `user_image_info`");
      _db.execSQL("DELETE FROM `achievement_info`");
      _db.execSQL("DELETE FROM `achievement_item_info`");
      _db.execSQL("DELETE FROM `cm_collection_info`");
      _db.execSQL("DELETE FROM `user_image_asset`");
      _db.execSQL("DELETE FROM `explore_series`");
      _db.execSQL("DELETE FROM `daily_reward_info`");
      _db.execSQL("DELETE FROM `daily_coloring_info`");
      _db.execSQL("DELETE FROM `collection_reward_info`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, even when a delete failed.
      super.endTransaction();
      // A full checkpoint copies write-ahead log content back into the main file; the returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller had an outer transaction open,
      // endTransaction only closed the nested one, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so space freed by the deletes is returned instead of staying as free
        // pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the twelve DAO-related classes to an empty list, meaning none of them requires
    // a type converter to be supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RegionInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FinishInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RegionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ImageFinishDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ExploreSeriesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ProgressFinishedBinding.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RewardRefreshEvent.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(QueryResult.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MainFragmentViewModel.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DailyRewardDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DailyColoringDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CollectionRewardDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist; moving an existing file to schema version 20 depends on
    // whatever migrations or fallback the configuration supplies.
    return Arrays.asList();
  }

  // Double-checked lazy creation: the unlocked read returns a cached instance, and only a null
  // read takes the lock, where the field is checked again so two racing threads still create a
  // single RegionInfoDaoImpl.
  @Override
  public RegionInfoDao getRegionDao() {
    if (regionDao != null) {
      return regionDao;
    } else {
      synchronized(this) {
        // The second null check matters because another thread may have created the instance while
        // this one waited for the lock.
        if(regionDao == null) {
          regionDao = new RegionInfoDaoImpl(this);
        }
        return regionDao;
      }
    }
  }

  // Same lazy pattern, caching a FinishInfoDaoImpl in finishDao; every caller after the first gets
  // that same object.
  @Override
  public FinishInfoDao getFinishDao() {
    if (finishDao != null) {
      return finishDao;
    } else {
      synchronized(this) {
        if(finishDao == null) {
          finishDao = new FinishInfoDaoImpl(this);
        }
        return finishDao;
      }
    }
  }

  // Returns the ImageFinishDao type but creates and caches an AppConfig bound to this database in
  // achievementDao.
  @Override
  public ImageFinishDao getAchievementDao() {
    if (achievementDao != null) {
      return achievementDao;
    } else {
      synchronized(this) {
        if(achievementDao == null) {
          achievementDao = new AppConfig(this);
        }
        return achievementDao;
      }
    }
  }

  // Declared to return RegionDao; the instance it builds once and caches in achievementItemDao is
  // a LoadFilteredPageCoroutine.
  @Override
  public RegionDao getAchievementItemDao() {
    if (achievementItemDao != null) {
      return achievementItemDao;
    } else {
      synchronized(this) {
        if(achievementItemDao == null) {
          achievementItemDao = new LoadFilteredPageCoroutine(this);
        }
        return achievementItemDao;
      }
    }
  }

  // Creates one CmCollectionDao for this database on first call and returns it as a QueryResult.
  @Override
  public QueryResult getCmCollectionDao() {
    if (cmCollectionDao != null) {
      return cmCollectionDao;
    } else {
      synchronized(this) {
        if(cmCollectionDao == null) {
          cmCollectionDao = new CmCollectionDao(this);
        }
        return cmCollectionDao;
      }
    }
  }

  // Lazily builds a QueryParams stored in userImageAssetDao and returns it through the
  // RewardRefreshEvent type.
  @Override
  public RewardRefreshEvent getUserImageAssetDao() {
    if (userImageAssetDao != null) {
      return userImageAssetDao;
    } else {
      synchronized(this) {
        if(userImageAssetDao == null) {
          userImageAssetDao = new QueryParams(this);
        }
        return userImageAssetDao;
      }
    }
  }

  // Builds a DailyRewardDaoImpl once, keeps it in userImageDao and returns it as a DailyRewardDao.
  @Override
  public DailyRewardDao getUserImageDao() {
    if (userImageDao != null) {
      return userImageDao;
    } else {
      synchronized(this) {
        if(userImageDao == null) {
          userImageDao = new DailyRewardDaoImpl(this);
        }
        return userImageDao;
      }
    }
  }

  // Builds a DailyColoringDaoImpl once, keeps it in purchaseDao and returns it as a
  // DailyColoringDao.
  @Override
  public DailyColoringDao getPurchaseDao() {
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new DailyColoringDaoImpl(this);
        }
        return purchaseDao;
      }
    }
  }

  // Last of the lazy getters; the CollectionRewardDaoImpl it creates shares this database instance
  // with every other DAO here, so all of them take part in the same transactions and invalidation
  // tracking.
  @Override
  public CollectionRewardDao getCollectionRewardDao() {
    if (collectionRewardDao != null) {
      return collectionRewardDao;
    } else {
      synchronized(this) {
        if(collectionRewardDao == null) {
          collectionRewardDao = new CollectionRewardDaoImpl(this);
        }
        return collectionRewardDao;
      }
    }
  }
}
