/*
 * Reads City rows from a Room database and turns each row into a City object through its setters.
 * Each of the three query methods follows the same path. It takes a pooled RoomSQLiteQuery holding
 * SQL text from StringDecoder.decode and binds its arguments. It then runs the query on the shared
 * __db, finds all nineteen column indexes by name once, and copies each row's columns into a new
 * City. Once the cursor is open, a finally block closes it and returns the statement to the pool,
 * even if a lookup or read throws. findByName and findAll return lists, and findById returns one
 * City or null.
 */
package app.core.common.data.local.db.dao;

import android.database.Cursor;

import tll.rtle.rtle.support.StringDecoder;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trade.cleanup.matrices.main.bean.City;

/***
 * city 数据库DAO操作类
 *  @Description:city 数据库DAO操作类
 */
public final class CityDao implements weather.app.core.ui.city.search.dao.CityDao {
    /**
     * Database handle used by all three query methods; every cursor they open comes from it. It is
     * final and set once in the constructor, so a CityDao stays bound to one database for its
     * whole life.
     */
    public final RoomDatabase __db;

    /**
     * Stores the given database for later queries. The query methods call methods on __db without
     * a null check, so passing null here only fails later, at the first query.
     */
    public CityDao(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter is created but never kept
        new EntityInsertionAdapter<City>(__db) {
            @Override
            public String createQuery() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public void bind(SupportSQLiteStatement statement, City city) {
                if (city.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, city.getId());
                }

                statement.bindLong(2, city.getPid());
                if (city.getShortname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, city.getShortname());
                }

                if (city.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, city.getName());
                }

                if (city.getMerger_name() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, city.getMerger_name());
                }

                statement.bindLong(6, city.getLevel());
                if (city.getPinyin() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, city.getPinyin());
                }

                if (city.getCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, city.getCode());
                }

                if (city.getZip_code() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, city.getZip_code());
                }

                if (city.getFirst() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, city.getFirst());
                }

                if (city.getLng() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, city.getLng());
                }

                if (city.getLat() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, city.getLat());
                }

                statement.bindLong(13, city.getMapinfo_id());
                statement.bindLong(14, city.getCode_prov());
                if (city.getName_prov() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, city.getName_prov());
                }

                statement.bindLong(16, city.getCode_city());
                if (city.getName_city() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, city.getName_city());
                }

                statement.bindLong(18, city.getCode_coun());
                if (city.getName_coun() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, city.getName_coun());
                }

            }
        };
    }

    /**
     * Reports no extra classes this DAO depends on. Collections.emptyList returns an immutable
     * shared list, so a caller that tries to add to the result gets an
     * UnsupportedOperationException rather than a private copy.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Returns every City row the query yields for the given name, in cursor order. The result is
     * an empty list, never null, when nothing matches. The work runs synchronously, so the calling
     * thread blocks until every row has been read and mapped.
     */
    @Override
    public List<City> findByName(String name) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Takes a statement from Room's shared pool with room for one bound argument. The 1 must
        // match the number of placeholders in the SQL text. The statement must go back to the pool
        // through release once the cursor is done, which the finally block below does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        // SQLite numbers arguments from 1, so index 1 fills the first placeholder in the query
        // text.
        int _argIndex = 1;
        // A null name is routed to bindNull, so the placeholder is still filled, as SQL NULL.
        // Which rows then match depends on how the query text compares against that argument.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }

        // Throws if the caller is inside a suspending Room transaction, where Room does not allow
        // this kind of blocking query. It runs before the query, so a misuse fails before any
        // cursor exists.
        this.__db.assertNotSuspendingTransaction();
        // Runs the query and returns a live cursor. false means the cursor is not first copied
        // into memory, and null means no cancellation signal is passed, so the query cannot be
        // cancelled once started.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List<City> cities;
        try {
            // Column indexes are looked up by name once, before the row loop, not on every row.
            // getColumnIndexOrThrow throws if a name is absent from the result. A query that drops
            // any of the nineteen columns fails here before any City is built, and the finally
            // block still closes the cursor.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMergerName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMapInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Sized to the row count up front. For example, a cursor with 3 rows gives a list of
            // capacity 3 that never has to grow while the loop fills it.
            List<City> _result = new ArrayList<>(_cursor.getCount());

            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0. An
            // empty result skips the loop entirely and returns an empty list.
            while (_cursor.moveToNext()) {
                // Each row gets its own City. Text columns pass through an isNull check so that
                // SQL NULL stays Java null. The numeric columns are read straight with getInt or
                // getLong and have no null branch.
                City _item = new City();
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }

                _item.setId(_tmpId);
                // pid, and level further down, are read with getInt, while mapinfo_id, code_prov,
                // code_city and code_coun are read with getLong. Changing a column's Java type
                // means changing the matching read in all three methods.
                _item.setPid(_cursor.getInt(_cursorIndexOfPid));
                String _tmpShortname;
                if (_cursor.isNull(_cursorIndexOfShortname)) {
                    _tmpShortname = null;
                } else {
                    _tmpShortname = _cursor.getString(_cursorIndexOfShortname);
                }

                _item.setShortname(_tmpShortname);
                String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _item.setName(_tmpName);
                String _tmpMerger_name;
                if (_cursor.isNull(_cursorIndexOfMergerName)) {
                    _tmpMerger_name = null;
                } else {
                    _tmpMerger_name = _cursor.getString(_cursorIndexOfMergerName);
                }

                _item.setMerger_name(_tmpMerger_name);
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                String _tmpPinyin;
                if (_cursor.isNull(_cursorIndexOfPinyin)) {
                    _tmpPinyin = null;
                } else {
                    _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                }

                _item.setPinyin(_tmpPinyin);
                String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }

                _item.setCode(_tmpCode);
                String _tmpZip_code;
                if (_cursor.isNull(_cursorIndexOfZipCode)) {
                    _tmpZip_code = null;
                } else {
                    _tmpZip_code = _cursor.getString(_cursorIndexOfZipCode);
                }

                _item.setZip_code(_tmpZip_code);
                String _tmpFirst;
                if (_cursor.isNull(_cursorIndexOfFirst)) {
                    _tmpFirst = null;
                } else {
                    _tmpFirst = _cursor.getString(_cursorIndexOfFirst);
                }

                _item.setFirst(_tmpFirst);
                String _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getString(_cursorIndexOfLng);
                }

                _item.setLng(_tmpLng);
                String _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getString(_cursorIndexOfLat);
                }

                _item.setLat(_tmpLat);
                // Numeric reads take the cursor's value as-is with no isNull test, so these fields
                // have no way to show that the stored column was NULL.
                _item.setMapinfo_id(_cursor.getLong(_cursorIndexOfMapInfoId));
                _item.setCode_prov(_cursor.getLong(_cursorIndexOfCodeProv));
                String _tmpName_prov;
                if (_cursor.isNull(_cursorIndexOfNameProv)) {
                    _tmpName_prov = null;
                } else {
                    _tmpName_prov = _cursor.getString(_cursorIndexOfNameProv);
                }

                _item.setName_prov(_tmpName_prov);
                _item.setCode_city(_cursor.getLong(_cursorIndexOfCodeCity));
                String _tmpName_city;
                if (_cursor.isNull(_cursorIndexOfNameCity)) {
                    _tmpName_city = null;
                } else {
                    _tmpName_city = _cursor.getString(_cursorIndexOfNameCity);
                }

                _item.setName_city(_tmpName_city);
                _item.setCode_coun(_cursor.getLong(_cursorIndexOfCodeCoun));
                String _tmpName_coun;
                if (_cursor.isNull(_cursorIndexOfNameCoun)) {
                    _tmpName_coun = null;
                } else {
                    _tmpName_coun = _cursor.getString(_cursorIndexOfNameCoun);
                }

                _item.setName_coun(_tmpName_coun);
                // Rows are appended in cursor order, so the list keeps whatever ordering the SQL
                // text gives.
                _result.add(_item);
            }

            // Assigned only after the whole loop finishes. If a read throws midway, the exception
            // propagates out of the method and no partial list is returned.
            cities = _result;
        } finally {
            // Runs on success and failure alike. The cursor is closed first, then the statement
            // goes back to the pool. After release the RoomSQLiteQuery object may be handed to
            // another query, so nothing here touches it again.
            _cursor.close();
            _statement.release();
        }

        return cities;
    }

    /**
     * Looks up one City by a numeric argument. It returns the first row the query yields, or null
     * when there is none. The argument is a long, but the id column is read back below as a
     * String, so callers comparing the two must convert.
     */
    @Override
    public City findById(long id) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Again one bound argument, so the placeholder count in the query text must be exactly
        // one.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        int _argIndex = 1;
        // A primitive long cannot be null, so unlike findByName there is no bindNull branch. For
        // example, findById(42) binds 42 to placeholder 1.
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        // Same blocking, uncopied and uncancellable query as in findByName, guarded by the same
        // transaction check on the line above.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        City city;
        try {
            // These are the same nineteen name lookups as in findByName. They run even when the
            // result turns out to be empty, so a missing column throws before the null return can
            // happen.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMergerName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMapInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            City _result;
            // Only the first row is mapped; if the query yields several, the rest are ignored. An
            // empty cursor makes moveToFirst return false, and the method returns null, so every
            // caller must check for null.
            if (_cursor.moveToFirst()) {
                _result = new City();
                String _tmpId;
                // The field-by-field mapping mirrors findByName and findAll exactly. Adding or
                // renaming a City column means editing the same block in all three methods,
                // including the column lookups above.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }

                _result.setId(_tmpId);
                _result.setPid(_cursor.getInt(_cursorIndexOfPid));
                String _tmpShortname;
                if (_cursor.isNull(_cursorIndexOfShortname)) {
                    _tmpShortname = null;
                } else {
                    _tmpShortname = _cursor.getString(_cursorIndexOfShortname);
                }

                _result.setShortname(_tmpShortname);
                String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _result.setName(_tmpName);
                String _tmpMerger_name;
                if (_cursor.isNull(_cursorIndexOfMergerName)) {
                    _tmpMerger_name = null;
                } else {
                    _tmpMerger_name = _cursor.getString(_cursorIndexOfMergerName);
                }

                _result.setMerger_name(_tmpMerger_name);
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                String _tmpPinyin;
                if (_cursor.isNull(_cursorIndexOfPinyin)) {
                    _tmpPinyin = null;
                } else {
                    _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                }

                _result.setPinyin(_tmpPinyin);
                String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }

                _result.setCode(_tmpCode);
                String _tmpZip_code;
                if (_cursor.isNull(_cursorIndexOfZipCode)) {
                    _tmpZip_code = null;
                } else {
                    _tmpZip_code = _cursor.getString(_cursorIndexOfZipCode);
                }

                _result.setZip_code(_tmpZip_code);
                String _tmpFirst;
                if (_cursor.isNull(_cursorIndexOfFirst)) {
                    _tmpFirst = null;
                } else {
                    _tmpFirst = _cursor.getString(_cursorIndexOfFirst);
                }

                _result.setFirst(_tmpFirst);
                String _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getString(_cursorIndexOfLng);
                }

                _result.setLng(_tmpLng);
                String _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getString(_cursorIndexOfLat);
                }

                _result.setLat(_tmpLat);
                // As in the list methods, these long columns and pid and level skip the isNull
                // check.
                _result.setMapinfo_id(_cursor.getLong(_cursorIndexOfMapInfoId));
                _result.setCode_prov(_cursor.getLong(_cursorIndexOfCodeProv));
                String _tmpName_prov;
                if (_cursor.isNull(_cursorIndexOfNameProv)) {
                    _tmpName_prov = null;
                } else {
                    _tmpName_prov = _cursor.getString(_cursorIndexOfNameProv);
                }

                _result.setName_prov(_tmpName_prov);
                _result.setCode_city(_cursor.getLong(_cursorIndexOfCodeCity));
                String _tmpName_city;
                if (_cursor.isNull(_cursorIndexOfNameCity)) {
                    _tmpName_city = null;
                } else {
                    _tmpName_city = _cursor.getString(_cursorIndexOfNameCity);
                }

                _result.setName_city(_tmpName_city);
                _result.setCode_coun(_cursor.getLong(_cursorIndexOfCodeCoun));
                String _tmpName_coun;
                if (_cursor.isNull(_cursorIndexOfNameCoun)) {
                    _tmpName_coun = null;
                } else {
                    _tmpName_coun = _cursor.getString(_cursorIndexOfNameCoun);
                }

                _result.setName_coun(_tmpName_coun);
            } else {
                // null is the only signal for "not found"; no exception is thrown for an empty
                // result.
                _result = null;
            }

            city = _result;
        } finally {
            // Cleanup is the same as in the other methods: close the cursor, then return the
            // statement to the pool, on every exit path from the try block.
            _cursor.close();
            _statement.release();
        }

        return city;
    }

    /**
     * Returns every row the query yields, with no arguments bound. The whole result is mapped and
     * held in memory at once, so a large table becomes a large list and a long blocking call on
     * the caller's thread.
     */
    @Override
    public List<City> findAll() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The 0 tells the pool this statement takes no bound arguments, which is why nothing is
        // bound before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        this.__db.assertNotSuspendingTransaction();
        // Same check and uncopied, uncancellable query as in the other two methods.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List<City> cities;
        try {
            // Indexes are resolved by name once up front, as in findByName. The three methods
            // share no helper, so each keeps its own copy of these lookups, and each must be
            // updated when the columns change.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMergerName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfMapInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameProv = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfCodeCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            int _cursorIndexOfNameCoun = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Capacity equals getCount. For example, 250 rows give an ArrayList of capacity 250,
            // so the list does not grow while it is filled.
            List<City> _result = new ArrayList<>(_cursor.getCount());

            // Walks from before the first row to past the last. A table with no matching rows
            // leaves the list empty rather than null.
            while (_cursor.moveToNext()) {
                City _item = new City();
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }

                _item.setId(_tmpId);
                _item.setPid(_cursor.getInt(_cursorIndexOfPid));
                String _tmpShortname;
                if (_cursor.isNull(_cursorIndexOfShortname)) {
                    _tmpShortname = null;
                } else {
                    _tmpShortname = _cursor.getString(_cursorIndexOfShortname);
                }

                _item.setShortname(_tmpShortname);
                String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _item.setName(_tmpName);
                String _tmpMerger_name;
                if (_cursor.isNull(_cursorIndexOfMergerName)) {
                    _tmpMerger_name = null;
                } else {
                    _tmpMerger_name = _cursor.getString(_cursorIndexOfMergerName);
                }

                _item.setMerger_name(_tmpMerger_name);
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                String _tmpPinyin;
                if (_cursor.isNull(_cursorIndexOfPinyin)) {
                    _tmpPinyin = null;
                } else {
                    _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                }

                _item.setPinyin(_tmpPinyin);
                String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }

                _item.setCode(_tmpCode);
                String _tmpZip_code;
                if (_cursor.isNull(_cursorIndexOfZipCode)) {
                    _tmpZip_code = null;
                } else {
                    _tmpZip_code = _cursor.getString(_cursorIndexOfZipCode);
                }

                _item.setZip_code(_tmpZip_code);
                String _tmpFirst;
                if (_cursor.isNull(_cursorIndexOfFirst)) {
                    _tmpFirst = null;
                } else {
                    _tmpFirst = _cursor.getString(_cursorIndexOfFirst);
                }

                _item.setFirst(_tmpFirst);
                String _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getString(_cursorIndexOfLng);
                }

                _item.setLng(_tmpLng);
                String _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getString(_cursorIndexOfLat);
                }

                _item.setLat(_tmpLat);
                // mapinfo_id and the code_prov, code_city and code_coun columns are longs, read
                // without a null check, like pid and level above.
                _item.setMapinfo_id(_cursor.getLong(_cursorIndexOfMapInfoId));
                _item.setCode_prov(_cursor.getLong(_cursorIndexOfCodeProv));
                String _tmpName_prov;
                if (_cursor.isNull(_cursorIndexOfNameProv)) {
                    _tmpName_prov = null;
                } else {
                    _tmpName_prov = _cursor.getString(_cursorIndexOfNameProv);
                }

                _item.setName_prov(_tmpName_prov);
                _item.setCode_city(_cursor.getLong(_cursorIndexOfCodeCity));
                String _tmpName_city;
                if (_cursor.isNull(_cursorIndexOfNameCity)) {
                    _tmpName_city = null;
                } else {
                    _tmpName_city = _cursor.getString(_cursorIndexOfNameCity);
                }

                _item.setName_city(_tmpName_city);
                _item.setCode_coun(_cursor.getLong(_cursorIndexOfCodeCoun));
                String _tmpName_coun;
                if (_cursor.isNull(_cursorIndexOfNameCoun)) {
                    _tmpName_coun = null;
                } else {
                    _tmpName_coun = _cursor.getString(_cursorIndexOfNameCoun);
                }

                _item.setName_coun(_tmpName_coun);
                // Each mapped City is appended in cursor order.
                _result.add(_item);
            }

            // Set only after every row is mapped; an exception inside the loop leaves nothing
            // returned.
            cities = _result;
        } finally {
            // The cursor is closed and the statement returned to the pool whether the loop
            // finished or threw.
            _cursor.close();
            _statement.release();
        }

        return cities;
    }
}
