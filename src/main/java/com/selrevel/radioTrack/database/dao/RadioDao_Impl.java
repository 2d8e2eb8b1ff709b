/*
 * Maps Station objects to rows of the `radio` table and back. The constructor builds three
 * statement adapters (insert, delete by stationid, update by stationid), each binding Station
 * fields to numbered placeholders, and each write method runs one adapter inside a transaction.
 * Reads go the other way: getAllRadios and getRadioByID wrap a cursor-to-Station mapping in an
 * RxRoom Flowable that re-queries when `radio` changes, while isRadioSaved runs a one-shot COUNT
 * in a Single. A ListConverter turns the URI list into a single TEXT column on write and parses it
 * back on read.
 */
package com.selrevel.radioTrack.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.selrevel.radioTrack.database.converters.ListConverter;
import com.selrevel.radioTrack.models.stations.Station;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class RadioDao_Impl implements RadioDao {
  /**
   * Every adapter prepares its statements against this database, and every method runs its
   * transactions and queries through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStation;

  /**
   * One converter instance serialises the URI list in both write adapters and parses it in both
   * row mappings, so its two directions must remain inverses of each other.
   */
  private final ListConverter __listConverter = new ListConverter();

  public RadioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStation = new EntityInsertionAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, inserting a stationid that already exists fails with a constraint error
        // instead of replacing the row. Placeholders 1 to 15 follow the column order written here.
        return "INSERT OR ABORT INTO `radio`(`stationid`,`name`,`brbitrate`,`ctquerystring`,`genre`,`lc`,`mt`,`logo`,`ml`,`genre2`,`genre3`,`cst`,`uriArrayList`,`type`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        // Each nullable text field is bound as NULL or as its string. A null stationid still
        // binds, but the column's NOT NULL constraint then rejects the row.
        if (value.getStationid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStationid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBrbitrate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrbitrate());
        }
        if (value.getCtquerystring() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCtquerystring());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGenre());
        }
        if (value.getLc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLc());
        }
        if (value.getMt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMt());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getMl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMl());
        }
        if (value.getGenre2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGenre2());
        }
        if (value.getGenre3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGenre3());
        }
        if (value.getCst() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCst());
        }
        final String _tmp;
        // The URI list is stored as one string. If the converter returns null, NULL is bound, and
        // the NOT NULL uriArrayList column rejects it.
        _tmp = __listConverter.listToString(value.getUriArrayList());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        // type is bound as a long widened from the int getter and is read back with getInt.
        stmt.bindLong(14, value.getType());
        final int _tmp_1;
        // The boolean is stored as 1 or 0, and the read paths turn any non-zero value back into
        // true.
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
      }
    };
    this.__deletionAdapterOfStation = new EntityDeletionOrUpdateAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed Station play no part in
        // choosing the row. A Station with no matching row deletes nothing.
        return "DELETE FROM `radio` WHERE `stationid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        if (value.getStationid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStationid());
        }
      }
    };
    this.__updateAdapterOfStation = new EntityDeletionOrUpdateAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // All 15 columns are set, including stationid itself, and the row is matched through a
        // 16th placeholder. Both values come from the same getter, so this statement never changes
        // a row's key.
        return "UPDATE OR ABORT `radio` SET `stationid` = ?,`name` = ?,`brbitrate` = ?,`ctquerystring` = ?,`genre` = ?,`lc` = ?,`mt` = ?,`logo` = ?,`ml` = ?,`genre2` = ?,`genre3` = ?,`cst` = ?,`uriArrayList` = ?,`type` = ?,`isFavorite` = ? WHERE `stationid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        if (value.getStationid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStationid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBrbitrate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrbitrate());
        }
        if (value.getCtquerystring() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCtquerystring());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGenre());
        }
        if (value.getLc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLc());
        }
        if (value.getMt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMt());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getMl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMl());
        }
        if (value.getGenre2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGenre2());
        }
        if (value.getGenre3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGenre3());
        }
        if (value.getCst() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCst());
        }
        final String _tmp;
        _tmp = __listConverter.listToString(value.getUriArrayList());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        stmt.bindLong(14, value.getType());
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        // Placeholder 16 is the WHERE key. A Station whose id has no row updates nothing and
        // raises no error.
        if (value.getStationid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStationid());
        }
      }
    };
  }

  @Override
  public void insertRadio(@NotNull Station radio) {
    // setTransactionSuccessful is reached only if the adapter returns normally. If it throws,
    // endTransaction in the finally block rolls the transaction back and the table is left
    // unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStation.insert(radio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRadio(@NotNull Station radio) {
    __db.beginTransaction();
    try {
      // Runs the DELETE bound to this Station's id.
      __deletionAdapterOfStation.handle(radio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRadio(@NotNull Station radio) {
    __db.beginTransaction();
    try {
      // Runs the full-row UPDATE bound to this Station, keyed by its id.
      __updateAdapterOfStation.handle(radio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Station>> getAllRadios() {
    final String _sql = "SELECT * FROM radio";
    // The statement is acquired once, with no arguments, and reused on every re-query the Flowable
    // triggers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming `radio` here makes RxRoom re-run the callable and emit a fresh list each time the
    // invalidation tracker reports a change to that table.
    return RxRoom.createFlowable(__db, new String[]{"radio"}, new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per query, so the mapping does not depend on
          // the column order of SELECT *. A missing column throws.
          final int _cursorIndexOfStationid = _cursor.getColumnIndexOrThrow("stationid");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBrbitrate = _cursor.getColumnIndexOrThrow("brbitrate");
          final int _cursorIndexOfCtquerystring = _cursor.getColumnIndexOrThrow("ctquerystring");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfLc = _cursor.getColumnIndexOrThrow("lc");
          final int _cursorIndexOfMt = _cursor.getColumnIndexOrThrow("mt");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfMl = _cursor.getColumnIndexOrThrow("ml");
          final int _cursorIndexOfGenre2 = _cursor.getColumnIndexOrThrow("genre2");
          final int _cursorIndexOfGenre3 = _cursor.getColumnIndexOrThrow("genre3");
          final int _cursorIndexOfCst = _cursor.getColumnIndexOrThrow("cst");
          final int _cursorIndexOfUriArrayList = _cursor.getColumnIndexOrThrow("uriArrayList");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
          // The list is sized to the row count, so an empty table gives an empty list, never null.
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpStationid;
            _tmpStationid = _cursor.getString(_cursorIndexOfStationid);
            // Each text column goes to its setter unchanged, and a stored NULL becomes null.
            _item.setStationid(_tmpStationid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBrbitrate;
            _tmpBrbitrate = _cursor.getString(_cursorIndexOfBrbitrate);
            _item.setBrbitrate(_tmpBrbitrate);
            final String _tmpCtquerystring;
            _tmpCtquerystring = _cursor.getString(_cursorIndexOfCtquerystring);
            _item.setCtquerystring(_tmpCtquerystring);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            _item.setGenre(_tmpGenre);
            final String _tmpLc;
            _tmpLc = _cursor.getString(_cursorIndexOfLc);
            _item.setLc(_tmpLc);
            final String _tmpMt;
            _tmpMt = _cursor.getString(_cursorIndexOfMt);
            _item.setMt(_tmpMt);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMl;
            _tmpMl = _cursor.getString(_cursorIndexOfMl);
            _item.setMl(_tmpMl);
            final String _tmpGenre2;
            _tmpGenre2 = _cursor.getString(_cursorIndexOfGenre2);
            _item.setGenre2(_tmpGenre2);
            final String _tmpGenre3;
            _tmpGenre3 = _cursor.getString(_cursorIndexOfGenre3);
            _item.setGenre3(_tmpGenre3);
            final String _tmpCst;
            _tmpCst = _cursor.getString(_cursorIndexOfCst);
            _item.setCst(_tmpCst);
            final List<String> _tmpUriArrayList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUriArrayList);
            // The converter parses the stored string back into the URI list.
            _tmpUriArrayList = __listConverter.stringToList(_tmp);
            _item.setUriArrayList(_tmpUriArrayList);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            // Any non-zero value reads as a favourite: a stored 1 gives true and 0 gives false.
            _tmpIsFavorite = _tmp_1 != 0;
            _item.setFavorite(_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when the mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is garbage-collected, because
        // every emission of the Flowable reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Station> getRadioByID(@NotNull String id) {
    // LIKE matches stationid as a pattern. In SQLite it ignores ASCII letter case, and % or _ in
    // id act as wildcards, so one id can match several rows.
    final String _sql = "SELECT * FROM radio WHERE stationid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Although id is annotated NotNull, a null still binds as NULL, and LIKE NULL matches no row.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, new String[]{"radio"}, new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfStationid = _cursor.getColumnIndexOrThrow("stationid");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBrbitrate = _cursor.getColumnIndexOrThrow("brbitrate");
          final int _cursorIndexOfCtquerystring = _cursor.getColumnIndexOrThrow("ctquerystring");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfLc = _cursor.getColumnIndexOrThrow("lc");
          final int _cursorIndexOfMt = _cursor.getColumnIndexOrThrow("mt");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfMl = _cursor.getColumnIndexOrThrow("ml");
          final int _cursorIndexOfGenre2 = _cursor.getColumnIndexOrThrow("genre2");
          final int _cursorIndexOfGenre3 = _cursor.getColumnIndexOrThrow("genre3");
          final int _cursorIndexOfCst = _cursor.getColumnIndexOrThrow("cst");
          final int _cursorIndexOfUriArrayList = _cursor.getColumnIndexOrThrow("uriArrayList");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
          final Station _result;
          // Only the first matching row is mapped. With no match, the callable returns null
          // instead of a Station.
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpStationid;
            _tmpStationid = _cursor.getString(_cursorIndexOfStationid);
            _result.setStationid(_tmpStationid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpBrbitrate;
            _tmpBrbitrate = _cursor.getString(_cursorIndexOfBrbitrate);
            _result.setBrbitrate(_tmpBrbitrate);
            final String _tmpCtquerystring;
            _tmpCtquerystring = _cursor.getString(_cursorIndexOfCtquerystring);
            _result.setCtquerystring(_tmpCtquerystring);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            _result.setGenre(_tmpGenre);
            final String _tmpLc;
            _tmpLc = _cursor.getString(_cursorIndexOfLc);
            _result.setLc(_tmpLc);
            final String _tmpMt;
            _tmpMt = _cursor.getString(_cursorIndexOfMt);
            _result.setMt(_tmpMt);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMl;
            _tmpMl = _cursor.getString(_cursorIndexOfMl);
            _result.setMl(_tmpMl);
            final String _tmpGenre2;
            _tmpGenre2 = _cursor.getString(_cursorIndexOfGenre2);
            _result.setGenre2(_tmpGenre2);
            final String _tmpGenre3;
            _tmpGenre3 = _cursor.getString(_cursorIndexOfGenre3);
            _result.setGenre3(_tmpGenre3);
            final String _tmpCst;
            _tmpCst = _cursor.getString(_cursorIndexOfCst);
            _result.setCst(_tmpCst);
            final List<String> _tmpUriArrayList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUriArrayList);
            _tmpUriArrayList = __listConverter.stringToList(_tmp);
            _result.setUriArrayList(_tmpUriArrayList);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            _result.setFavorite(_tmpIsFavorite);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> isRadioSaved(@NotNull String id) {
    // COUNT(*) always yields one row. The result is the number of rows whose stationid matches the
    // pattern: 0 when the station is absent, 1 for a single saved station.
    final String _sql = "SELECT COUNT(*) FROM radio WHERE stationid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Single.fromCallable runs the query once per subscription and, unlike the Flowable queries,
    // does not watch the table.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // A missing row or a NULL value ends in EmptyResultSetException rather than a null
          // Integer. A COUNT(*) query produces neither case.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if (_result == null) {
            final String _msg = "Query returned empty result set: " + _statement.getSql();
            throw new EmptyResultSetException(_msg);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement when the callable is collected; until then, every
        // subscription to the Single reuses the same bound statement.
        _statement.release();
      }
    });
  }
}
