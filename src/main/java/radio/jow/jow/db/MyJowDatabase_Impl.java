/*
 * Opens the local SQLite database for shows, podcasts and likes and keeps it in step with schema
 * version 2. createOpenHelper wraps a RoomOpenHelper delegate that creates or drops the three
 * tables, runs any registered callbacks, and after a migration checks the real schema against the
 * expected columns and indices. The helper is built from the name and factory held in the
 * DatabaseConfiguration. The invalidation tracker watches the same three tables. clearAllTables
 * empties them in one transaction, and daoAccess hands out one DAO per database instance.
 */
package radio.jow.jow.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MyJowDatabase_Impl extends MyJowDatabase {
  /**
   * Written once and read without a lock by daoAccess; volatile makes the fully built DAO visible
   * to other threads once it is assigned.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The first hash string at the end of this call is the same one
    // createAllTables writes into room_master_table, and the helper compares it with the stored
    // row when it opens the file, so the two copies must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL; every other show column may hold NULL, and id is assigned by
        // AUTOINCREMENT when an insert leaves it at 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shows` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identifier` TEXT, `title` TEXT, `description` TEXT, `thumb` TEXT, `type` TEXT, `displayType` TEXT, `picto` TEXT, `start` TEXT, `updatedAt` TEXT)");
        // The unique index allows one show per title; a second insert with the same title is
        // rejected or resolved by the DAO's conflict strategy, while rows with a NULL title do not
        // collide because SQLite treats NULLs as distinct.
        _db.execSQL("CREATE UNIQUE INDEX `index_shows_title` ON `shows` (`title`)");
        // state and fileSize are NOT NULL integers. Podcasts are tied to a show only through the
        // showTitle text, with no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcasts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identifier` TEXT, `date` TEXT, `end` TEXT, `downloadUrl` TEXT, `description` TEXT, `thumb` TEXT, `showTitle` TEXT, `state` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL)");
        // downloadUrl is unique, so the same download link can be stored only once.
        _db.execSQL("CREATE UNIQUE INDEX `index_podcasts_downloadUrl` ON `podcasts` (`downloadUrl`)");
        // One likes row per showId, enforced by the unique index below; liked is a NOT NULL
        // integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `likes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showId` TEXT, `liked` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_likes_showId` ON `likes` (`showId`)");
        // A single-row table, keyed 42, that stores the schema hash read back when the database is
        // opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ae5850b7c6202ec1f53d73561d8d4b46\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `shows`");
        _db.execSQL("DROP TABLE IF EXISTS `podcasts`");
        _db.execSQL("DROP TABLE IF EXISTS `likes`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise they run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback
        // can already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema for shows. Column arguments are the name, the type, the NOT NULL
        // flag and the primary-key position, so id is (INTEGER, not null, position 1) and the
        // other columns are nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsShows = new HashMap<String, TableInfo.Column>(10);
        _columnsShows.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShows.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0));
        _columnsShows.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsShows.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsShows.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsShows.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsShows.put("displayType", new TableInfo.Column("displayType", "TEXT", false, 0));
        _columnsShows.put("picto", new TableInfo.Column("picto", "TEXT", false, 0));
        _columnsShows.put("start", new TableInfo.Column("start", "TEXT", false, 0));
        _columnsShows.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShows = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShows = new HashSet<TableInfo.Index>(1);
        _indicesShows.add(new TableInfo.Index("index_shows_title", true, Arrays.asList("title")));
        final TableInfo _infoShows = new TableInfo("shows", _columnsShows, _foreignKeysShows, _indicesShows);
        // TableInfo.read takes the real columns, foreign keys and indices from the file. Any
        // difference throws and stops the open. For example, a migration that rebuilds shows
        // without index_shows_title fails here and prints both the Expected and the Found forms.
        final TableInfo _existingShows = TableInfo.read(_db, "shows");
        if (! _infoShows.equals(_existingShows)) {
          throw new IllegalStateException("Migration didn't properly handle shows(radio.jow.jow.db.ShowEntity).\n"
                  + " Expected:\n" + _infoShows + "\n"
                  + " Found:\n" + _existingShows);
        }
        final HashMap<String, TableInfo.Column> _columnsPodcasts = new HashMap<String, TableInfo.Column>(10);
        _columnsPodcasts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPodcasts.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0));
        _columnsPodcasts.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsPodcasts.put("end", new TableInfo.Column("end", "TEXT", false, 0));
        _columnsPodcasts.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsPodcasts.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPodcasts.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsPodcasts.put("showTitle", new TableInfo.Column("showTitle", "TEXT", false, 0));
        // true here matches the NOT NULL on state and fileSize in the CREATE statement; the two
        // must agree or validation throws.
        _columnsPodcasts.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsPodcasts.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcasts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcasts = new HashSet<TableInfo.Index>(1);
        _indicesPodcasts.add(new TableInfo.Index("index_podcasts_downloadUrl", true, Arrays.asList("downloadUrl")));
        final TableInfo _infoPodcasts = new TableInfo("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
        final TableInfo _existingPodcasts = TableInfo.read(_db, "podcasts");
        if (! _infoPodcasts.equals(_existingPodcasts)) {
          throw new IllegalStateException("Migration didn't properly handle podcasts(radio.jow.jow.db.PodcastEntity).\n"
                  + " Expected:\n" + _infoPodcasts + "\n"
                  + " Found:\n" + _existingPodcasts);
        }
        // likes is checked in the same way: three columns and the unique showId index.
        final HashMap<String, TableInfo.Column> _columnsLikes = new HashMap<String, TableInfo.Column>(3);
        _columnsLikes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLikes.put("showId", new TableInfo.Column("showId", "TEXT", false, 0));
        _columnsLikes.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLikes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLikes = new HashSet<TableInfo.Index>(1);
        _indicesLikes.add(new TableInfo.Index("index_likes_showId", true, Arrays.asList("showId")));
        final TableInfo _infoLikes = new TableInfo("likes", _columnsLikes, _foreignKeysLikes, _indicesLikes);
        final TableInfo _existingLikes = TableInfo.read(_db, "likes");
        if (! _infoLikes.equals(_existingLikes)) {
          throw new IllegalStateException("Migration didn't properly handle likes(radio.jow.jow.db.LikeEntity).\n"
                  + " Expected:\n" + _infoLikes + "\n"
                  + " Found:\n" + _existingLikes);
        }
      }
    }, "ae5850b7c6202ec1f53d73561d8d4b46", "dfc7a9d5ba3fec98454001dcea395652");
    // The name comes from the configuration; a null name gives an in-memory database in this
    // library.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory only builds the helper. The file is opened, and the delegate callbacks run, on
    // the first readable or writable database request.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; writes to any of them notify observers registered
    // with the tracker.
    return new InvalidationTracker(this, "shows","podcasts","likes");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure partway leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `shows`");
      _db.execSQL("DELETE FROM `podcasts`");
      _db.execSQL("DELETE FROM `likes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after the transaction has ended, because SQLite refuses
      // VACUUM inside a transaction. The inTransaction check skips VACUUM when an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Double-checked locking: the common case returns without locking, and the second null check
    // inside the lock stops two threads from each building a DAO.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
