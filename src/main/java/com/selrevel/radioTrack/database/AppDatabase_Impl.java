/*
 * Room database behind a single `radio` table of stations. createOpenHelper gives the SQLite
 * helper a RoomOpenHelper whose delegate creates the schema, checks it after migrations, and on
 * open stores the handle and starts the invalidation tracker. The tracker from
 * createInvalidationTracker watches `radio`, which is what lets the DAO's Flowable queries re-run
 * after writes. radioDao lazily builds one RadioDao_Impl that all callers share, and
 * clearAllTables empties the table in a transaction and then compacts the file.
 */
package com.selrevel.radioTrack.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selrevel.radioTrack.database.dao.RadioDao;
import com.selrevel.radioTrack.database.dao.RadioDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked read in radioDao sees a fully constructed DAO published by
   * another thread.
   */
  private volatile RadioDao _radioDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets schema version 1, and the two hash strings after it are what
    // RoomOpenHelper compares with the identity hash stored in room_master_table when the file is
    // opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list must stay in step with validateMigration below and with the placeholder
        // order in RadioDao_Impl. stationid is the primary key, uriArrayList, type and isFavorite
        // are NOT NULL, and the boolean is stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`stationid` TEXT NOT NULL, `name` TEXT, `brbitrate` TEXT, `ctquerystring` TEXT, `genre` TEXT, `lc` TEXT, `mt` TEXT, `logo` TEXT, `ml` TEXT, `genre2` TEXT, `genre3` TEXT, `cst` TEXT, `uriArrayList` TEXT NOT NULL, `type` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`stationid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, overwriting any earlier
        // one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6527d99210eba712cb20eed3cc144742\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `radio`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised and the callbacks run, so both
        // can already use the database.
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
        // Builds the expected shape of `radio` (15 columns, no foreign keys, no indices) and
        // compares it with what TableInfo.read finds on disk. Any difference in name, type, NOT
        // NULL flag or primary-key position (1 for stationid, 0 for the rest) throws, and the
        // message shows both layouts.
        final HashMap<String, TableInfo.Column> _columnsRadio = new HashMap<String, TableInfo.Column>(15);
        _columnsRadio.put("stationid", new TableInfo.Column("stationid", "TEXT", true, 1));
        _columnsRadio.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRadio.put("brbitrate", new TableInfo.Column("brbitrate", "TEXT", false, 0));
        _columnsRadio.put("ctquerystring", new TableInfo.Column("ctquerystring", "TEXT", false, 0));
        _columnsRadio.put("genre", new TableInfo.Column("genre", "TEXT", false, 0));
        _columnsRadio.put("lc", new TableInfo.Column("lc", "TEXT", false, 0));
        _columnsRadio.put("mt", new TableInfo.Column("mt", "TEXT", false, 0));
        _columnsRadio.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsRadio.put("ml", new TableInfo.Column("ml", "TEXT", false, 0));
        _columnsRadio.put("genre2", new TableInfo.Column("genre2", "TEXT", false, 0));
        _columnsRadio.put("genre3", new TableInfo.Column("genre3", "TEXT", false, 0));
        _columnsRadio.put("cst", new TableInfo.Column("cst", "TEXT", false, 0));
        _columnsRadio.put("uriArrayList", new TableInfo.Column("uriArrayList", "TEXT", true, 0));
        _columnsRadio.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsRadio.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRadio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadio = new TableInfo("radio", _columnsRadio, _foreignKeysRadio, _indicesRadio);
        final TableInfo _existingRadio = TableInfo.read(_db, "radio");
        if (! _infoRadio.equals(_existingRadio)) {
          throw new IllegalStateException("Migration didn't properly handle radio(com.selrevel.radioTrack.models.stations.Station).\n"
                  + " Expected:\n" + _infoRadio + "\n"
                  + " Found:\n" + _existingRadio);
        }
      }
    }, "6527d99210eba712cb20eed3cc144742", "325ae5c3eb83afd4e99c93caf374136e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `radio` is tracked, so observers are notified only when a write touches this table.
    return new InvalidationTracker(this, "radio");
  }

  @Override
  public void clearAllTables() {
    // The work blocks, so the call fails when made from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `radio`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after the transaction has ended. A full WAL checkpoint moves logged pages into
      // the main file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it
      // is skipped when this call is nested inside a caller's open transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NotNull
  @Override
  public RadioDao radioDao() {
    // Double-checked locking. Once the DAO exists, the fast path returns without taking the lock.
    // The second null check under the lock stops two threads that both saw null from each creating
    // an instance.
    if (_radioDao != null) {
      return _radioDao;
    } else {
      synchronized(this) {
        if(_radioDao == null) {
          _radioDao = new RadioDao_Impl(this);
        }
        return _radioDao;
      }
    }
  }
}
