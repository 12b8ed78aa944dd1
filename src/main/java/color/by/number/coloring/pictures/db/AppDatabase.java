/*
 * Defines the app's Room database of picture, region, achievement, collection, reward and
 * daily-colouring tables. getInstance hands out one shared instance, built on first use with the
 * application context and a chain of schema migrations. Each migration either rebuilds a table by
 * renaming, creating, copying and dropping it, or widens a table with ALTER TABLE ADD COLUMN.
 * Callers reach the tables through the DAO getters on that instance.
 */
package color.by.number.coloring.pictures.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import color.by.number.coloring.pictures.ColorPaintApplication;

import color.by.number.coloring.pictures.db.bean.AchievementBean;
import color.by.number.coloring.pictures.db.bean.AchievementItemBean;
import color.by.number.coloring.pictures.db.bean.CollectionImgBean;
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean;
import color.by.number.coloring.pictures.db.bean.DailyColoringBean;
import color.by.number.coloring.pictures.db.bean.DailyRewardBean;
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo;
import color.by.number.coloring.pictures.db.bean.PurchaseInfo;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.db.bean.SeriesBean;
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean;
import color.by.number.coloring.pictures.db.bean.UserImageInfo;

import s.CollectionRewardDao;
import s.DailyColoringDao;
import s.DailyRewardDao;
import s.FinishInfoDao;
import s.ImageFinishDao;
import s.QueryResult;
import s.RegionDao;
import s.RegionInfoDao;
import s.RewardRefreshEvent;

/**
 * The migrations below reach version 16 only. No destructive fallback is set, so an upgrade with no
 * migration path to version 20 makes Room throw on open. After migrating, Room checks each
 * table against its entity, so column names, types and nullability in the SQL below must match the
 * entities.
 */
@Database(entities
        = {RegionInfo.class, ImageFinishInfo.class, PurchaseInfo.class,
        UserImageInfo.class, AchievementBean.class, AchievementItemBean.class,
        CollectionImgBean.class, UserImageAssetBean.class, SeriesBean.class,
        DailyRewardBean.class, DailyColoringBean.class, CollectionRewardBean.class}, exportSchema = false, version = 20)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes a thread that sees a non-null instance also see it fully built, which the
    // unlocked first check in getInstance relies on.
    public static volatile AppDatabase instance;

    // Uses double-checked locking. The outer check skips the lock once the instance exists. The
    // inner check stops two threads that both passed the outer check from building two databases.
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase();
                }
            }
        }
        return instance;
    }

    // Each call builds a new AppDatabase object on the same file; only getInstance keeps a single
    // one. ColorPaintApplication.appContext must already be set, because it is read here.
    public static AppDatabase buildDatabase() {
        // Room chains these migrations from the stored version, one step at a time.
        return Room.databaseBuilder(
                ColorPaintApplication.appContext,
                AppDatabase.class,
                "com.example.color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.db"
        ).addMigrations(MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16).build();
    }

    // Room generates the implementations of these getters, and each returned DAO works against
    // this database instance.
    public abstract RegionInfoDao getRegionDao();

    public abstract FinishInfoDao getFinishDao();

    public abstract ImageFinishDao getAchievementDao();

    public abstract RegionDao getAchievementItemDao();

    public abstract QueryResult getCmCollectionDao();

    public abstract RewardRefreshEvent getUserImageAssetDao();

    // Also keeps the daily rewards (daily_reward_info).
    public abstract DailyRewardDao getUserImageDao();

    // Keeps the finished daily pictures (daily_coloring_info).
    public abstract DailyColoringDao getPurchaseDao();

    public abstract CollectionRewardDao getCollectionRewardDao();

    // Rebuilds user_image_info so that imgId gets a UNIQUE constraint, since SQLite cannot add a
    // constraint with ALTER TABLE.
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The rename comes first so that the new table can take the original name.
            database.execSQL("ALTER TABLE user_image_info RENAME TO old_user_image_info");
            database.execSQL(
                    "CREATE TABLE user_image_info("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + " imgId INTEGER NOT NULL, "
                            + " name TEXT  , "
                            + " path TEXT  , "
                            + " type INTEGER  NOT NULL, "
                            + " CONSTRAINT imgId_unique UNIQUE (imgId)"
                            + ")");
            // The copy leaves out id, so AUTOINCREMENT assigns fresh ids. DISTINCT collapses only
            // rows that match in all four columns. Two rows (7, "a", p, 0) become one row. But (7,
            // "a", …) and (7, "b", …) both survive DISTINCT and break imgId_unique, which fails
            // the insert and the migration.
            database.execSQL("INSERT INTO user_image_info(imgId, name, path, type) SELECT DISTINCT imgId, name, path, type FROM old_user_image_info");
            // Dropping the old table last keeps the data until the copy has succeeded.
            database.execSQL("DROP TABLE old_user_image_info");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL columns added to a table that has rows need a DEFAULT. Existing pictures
            // get -1 for both category and level.
            database.execSQL(
                    "ALTER TABLE user_image_info "
                            + " ADD COLUMN "
                            + " category INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " level INTEGER NOT NULL DEFAULT -1");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds region_info with a new autoincrement id, copies the rows without duplicates
            // and drops the old table.
            database.execSQL("ALTER TABLE region_info RENAME TO old_region_info");
            database.execSQL("CREATE TABLE region_info("
                    + " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + " imageId TEXT , "
                    + " regionId TEXT  , "
                    + " color TEXT  , "
                    + " number INTEGER  NOT NULL"
                    + ")");
            // A composite index on (imageId, number) serves lookups by imageId alone or by imageId
            // and number together, because SQLite can use the leftmost column of an index by
            // itself.
            database.execSQL("CREATE INDEX region_info_id_number ON region_info (imageId,number)");
            // Duplicates are judged on imageId, regionId, color and number together. Rows that
            // match in all four become one row with a new id.
            database.execSQL("INSERT INTO region_info(imageId, regionId, color, number) SELECT DISTINCT imageId, regionId, color, number FROM old_region_info");
            database.execSQL("DROP TABLE old_region_info");
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Only creates the collection table, so no data moves and existing rows in other
            // tables are untouched.
            database.execSQL("CREATE TABLE cm_collection_info("
                    + " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + " img_id TEXT , "
                    + " collection_ts INTEGER NOT NULL "
                    + ")");
        }
    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A nullable column without a default leaves existing rows with NULL here.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " theme_config_path TEXT");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get daily = 0, and extra is nullable, so they get NULL there.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " daily INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " extra TEXT");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The NOT NULL columns without a default, theme_id and image_ids, need no default
            // because the table starts empty.
            database.execSQL("CREATE TABLE explore_series("
                    + " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + " theme_id TEXT NOT NULL, "
                    + " image_ids TEXT NOT NULL, "
                    + " cover TEXT , "
                    + " title TEXT , "
                    + " desc_string TEXT , "
                    + " level INTEGER NOT NULL DEFAULT 0, "
                    + " type INTEGER NOT NULL DEFAULT 0, "
                    + " is_colored INTEGER NOT NULL DEFAULT 0, "
                    + " price INTEGER NOT NULL DEFAULT 0, "
                    + " update_ts INTEGER NOT NULL DEFAULT 0"
                    + ")");
            // Creates user_image_asset empty. Existing pictures get category -1 here only when
            // rows are inserted with that default.
            database.execSQL("CREATE TABLE user_image_asset("
                    + " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + " image_id TEXT NOT NULL, "
                    + " theme_id TEXT , "
                    + " create_ts INTEGER NOT NULL DEFAULT 0, "
                    + " category INTEGER  NOT NULL DEFAULT -1"
                    + ")");
            // Existing pictures get gallery = 0.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + "gallery INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing pictures get cell_count = 0.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " cell_count INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing pictures get is_bonus = 0 and receive_time = 0.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " is_bonus INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " receive_time INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each column is added by its own ALTER TABLE because SQLite adds one column per
            // statement. All seven are nullable, so existing rows get NULL in each.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " categories TEXT");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " tags TEXT");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " keys TEXT");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " thumbnail TEXT ");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " square TEXT");
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " info_version TEXT");
            // Adds a TEXT imageId beside the existing INTEGER imgId; both columns remain in the
            // table.
            database.execSQL("ALTER TABLE user_image_info "
                    + " ADD COLUMN "
                    + " imageId TEXT ");
        }
    };
}
