/*
 * Implements a Room database class that holds one table. The object returned by createOpenHelper
 * passes SQLite lifecycle events to an anonymous delegate. That delegate creates or drops the
 * tables, runs the registered callbacks, and checks the table on disk against an expected column
 * layout. onOpen stores the live database in the inherited mDatabase field and initializes the
 * invalidation tracker. Callers get the single DAO instance from getWeatherDao, which builds it
 * lazily under a lock so that concurrent first calls share one object.
 */
package trade.cleanup.matrices.main.app.location.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import tll.rtle.rtle.support.StringDecoder;
import app.core.common.data.local.db.dao.CityDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudWeatherDataBase_Impl extends CloudWeatherDataBase {
  /**
   * Volatile because getWeatherDao reads it without a lock and writes it only inside the
   * synchronized block. A reader that sees a non-null value also sees a fully constructed DAO.
   */
  public volatile weather.app.core.ui.city.search.dao.CityDao _weatherDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both mapping tables are empty, so the tracker has no shadow tables or views to resolve. It
    // observes exactly one table, whose name comes from the single decoded string.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[] { StringDecoder.decode(new byte[]{}, new byte[]{}) });
  }

  @Override
  public weather.app.core.ui.city.search.dao.CityDao getWeatherDao() {
    // Lock-free fast path taken once the DAO exists, so later calls never contend on the monitor.
    if (_weatherDao != null) {
      return _weatherDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because two threads can both pass the first null check.
        // Only the first to enter builds the DAO, and the second returns that same instance.
        if(_weatherDao == null) {
          _weatherDao = new CityDao(this);
        }
        return _weatherDao;
      }
    }
  }

  // required by the Room library in use; nothing calls it
  @Override
  public void clearAllTables() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map has one entry, keyed by the DAO class, whose value is the class list returned by
    // CityDao.getDependencies().
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(weather.app.core.ui.city.search.dao.CityDao.class, CityDao.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 3 passed here is the schema version RoomOpenHelper compares with the version stored in
    // the file to decide between create, migrate, or plain open.
    final RoomOpenHelper.Delegate _openDelegate = new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // These three statements run in sequence only when the database file has no schema yet.
        // Their text comes from the decoder.
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Reached on the destructive path: the drop runs first and each registered callback is
        // told afterwards, so callbacks see the tables already gone.
        _db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (mCallbacks != null) {
          // The size is read once, so callbacks appended during the loop are not visited.
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Assigned before the tracker is initialized and before any callback runs, so both can
        // rely on the inherited mDatabase field pointing at this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes the FTS sync triggers before any migration step alters tables, so those steps do
        // not fire stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // The initial capacity of 19 matches the 19 columns put below. In each Column, the boolean
        // is the not-null flag, the next int is the primary-key position, and the last 1 marks the
        // column as declared by an entity. Only the first column has primary-key position 1, so
        // the key is that single column; seven columns are not-null.
        final HashMap<String, TableInfo.Column> _columnsMap = new HashMap<String, TableInfo.Column>(19);
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 1, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new TableInfo.Column(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false, 0, null, 1));
        // The expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSet = new HashSet<TableInfo.Index>(0);
        final TableInfo _weatherInfo = new TableInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), _columnsMap, _foreignKeysSet, _indicesSet);
        // Reads the actual layout of the named table from the open database so it can be compared
        // field by field with the expected TableInfo.
        final TableInfo _existingInfo = TableInfo.read(_db, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A false result carries a message made of two decoded strings with the expected and found
        // layouts interleaved. RoomOpenHelper treats it as a failed validation, so a schema drift
        // is reported instead of silently producing wrong queries.
        if (! _weatherInfo.equals(_existingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode(new byte[]{}, new byte[]{})
              + _weatherInfo + StringDecoder.decode(new byte[]{}, new byte[]{}) + _existingInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // RoomOpenHelper compares these hashes with the one recorded in the database. A match on
    // either one lets the file open without revalidating an unchanged schema.
    final String _identityHash = StringDecoder.decode(new byte[]{}, new byte[]{});
    final String _legacyHash = StringDecoder.decode(new byte[]{}, new byte[]{});
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, _openDelegate, _identityHash, _legacyHash);
    // The builder carries the app context, the database name, and the RoomOpenHelper callback. The
    // factory from the configuration then builds the concrete helper, so every lifecycle event
    // goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name).callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }
}
