/*
 * Wraps an Android SQLite database in generic query, insert, update and delete calls. Each call
 * takes an SQLiteQuery for the table, selection and ordering, plus an IEntityInSqlite that maps
 * rows to objects and objects to ContentValues. Every data method holds one lock object, opens the
 * database, does its work and closes the database before it returns, so calls through one instance
 * run one at a time. DatabaseSchema creates the tables on first open. The nested classes are
 * partial mappers for common cases: a whole-row extractor with a helper mapper, a single-value
 * reader, a single-column writer and an _id reader.
 */
package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MySqliteHelper extends SQLiteOpenHelper {

    private final String tag = MySqliteHelper.class.getSimpleName();

    /**
     * Used only in the log line written after the tables are created.
     */
    String databaseName = "";
    private Context context;
    /**
     * Shared by onCreate and every data method, so that opening, using and closing the database
     * never overlap within this instance.
     */
    private Object lock = new Object();


    public MySqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {

        super(context, name, factory, version);
        this.databaseName = name;
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When the first open happens inside one of this class's methods, that thread already
        // holds lock, and Java monitors are re-entrant, so this nested block does not block.
        synchronized (lock) {
            try {
                DatabaseSchema schema = new DatabaseSchema(this);
                // Runs the schema's own statement first, then lets the schema create its tables.
                db.execSQL(schema.createSql());

                schema.createTables(db);

                Log.w(tag, "database: " + databaseName + " created");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every matching row, each mapped by einS.fromCursor, in cursor order; when no row
     * matches, the result is an empty list, not null.
     */
    public List query(SQLiteQuery sqLiteQuery, IEntityInSqlite einS) {
        synchronized (lock) {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(sqLiteQuery.getTable(),
                    sqLiteQuery.getColumns(), sqLiteQuery.getSelection(),
                    sqLiteQuery.getSelectionArgs(), sqLiteQuery.getGroupBy(),
                    sqLiteQuery.getHaving(), sqLiteQuery.getOrder());

            List result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Object t = einS.fromCursor(cursor);
                result.add(t);
            }

            cursor.close();
            database.close();

            return result;
        }
    }

    /**
     * Maps only the first matching row and returns null when none match; the loop breaks after one
     * row, so fromCursor runs at most once.
     */
    public Object queryOne(SQLiteQuery sqLiteQuery, IEntityInSqlite einS) {
        synchronized (lock) {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(sqLiteQuery.getTable(),
                    sqLiteQuery.getColumns(), sqLiteQuery.getSelection(),
                    sqLiteQuery.getSelectionArgs(), sqLiteQuery.getGroupBy(),
                    sqLiteQuery.getHaving(), sqLiteQuery.getOrder());

            Object result = null;
            while (cursor.moveToNext()) {
                result = einS.fromCursor(cursor);
                break;
            }

            cursor.close();
            database.close();

            return result;
        }
    }

    public long insert(String table, Object object, IEntityInSqlite einS) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            // Returns the new row id, or -1 when the insert fails; the null-column argument is
            // null, so an empty ContentValues cannot be inserted.
            long id = db.insert(table, null, einS.toContentValues(object));
            db.close();
            return id;
        }

    }

    /**
     * Pairs queries and objects by index, applies every update inside one transaction and returns
     * the total rows changed. The loop length comes from objects, so queries needs at least that
     * many entries. Example: two objects whose selections match 1 and 3 rows return 4.
     */
    public int updateBatch(List<SQLiteQuery> queries, List objects,
            IEntityInSqlite einS) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            int size = objects.size();
            int count = 0;
            for (int i = 0; i < size; ++i) {
                SQLiteQuery query = queries.get(i);
                Object entity = objects.get(i);
                count += db.update(query.getTable(), einS.toContentValues(entity),
                        query.getSelection(), query.getSelectionArgs());
            }
            // Marking success before endTransaction is what makes the updates commit;
            // endTransaction alone would roll them back.
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
            return count;
        }
    }

    /**
     * Runs every delete in one transaction and returns the sum of rows removed; an empty list
     * returns 0.
     */
    public int deleteBatch(List<SQLiteQuery> queries) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            int count = 0;

            for (SQLiteQuery sqLiteQuery : queries) {
                count += db.delete(sqLiteQuery.getTable(), sqLiteQuery.getSelection(),
                        sqLiteQuery.getSelectionArgs());
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
            return count;
        }
    }

    /**
     * A single update with no transaction; returns the number of rows changed.
     */
    public int update(SQLiteQuery sqLiteQuery, Object o, IEntityInSqlite einS) {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            int count = database.update(sqLiteQuery.getTable(), einS.toContentValues(o),
                    sqLiteQuery.getSelection(), sqLiteQuery.getSelectionArgs());

            database.close();
            return count;
        }
    }

    /**
     * Returns the rows removed; an SQLiteQuery with no where clause gives a null selection, which
     * deletes every row of the table.
     */
    public int delete(SQLiteQuery sqLiteQuery) {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            int count = database.delete(sqLiteQuery.getTable(), sqLiteQuery.getSelection(),
                    sqLiteQuery.getSelectionArgs());

            database.close();
            return count;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Maps each row through fromCursor(mapper, cursor); the mapper may be null when the row is read
     * column by column.
     */
    public static abstract class ManyDataExtractor<T> extends BaseEntityInSqlite {
        private IEntityInSqlite mapper;

        public ManyDataExtractor(IEntityInSqlite mapper) {
            this.mapper = mapper;
        }

        public abstract T fromCursor(IEntityInSqlite mapper, Cursor cursor);

        /**
         * Lets the extractor be passed to query or queryOne, which call only the one-argument
         * form.
         */
        @Override
        public Object fromCursor(Cursor cursor) {
            return fromCursor(mapper, cursor);
        }
    }

    /**
     * Reads one value, such as a count, from the row.
     */
    public static abstract class OneDataExtractor<T> extends BaseEntityInSqlite {
        @Override
        public abstract T fromCursor(Cursor cursor);
    }

    /**
     * Writes the one column named field; setValue puts the value under it.
     */
    public static abstract class OneDataFieldUpdater<T> extends BaseEntityInSqlite {
        private String field;

        public OneDataFieldUpdater(String field) {
            this.field = field;
        }

        public abstract void setValue(ContentValues values, T value);

        /**
         * Builds a new ContentValues on each call; the cast to T is unchecked, so an object of the
         * wrong type fails only once setValue uses it.
         */
        @Override
        public ContentValues toContentValues(Object data) {
            ContentValues values = new ContentValues();
            setValue(values, (T) data);
            return values;
        }
    }

    /**
     * Reads the _id column of each row.
     */
    public static class IdExtractor extends BaseEntityInSqlite {
        @Override
        public Object fromCursor(Cursor cursor) {
            // Requires _id among the selected columns; the value is returned as a boxed Long.
            return cursor.getLong(cursor.getColumnIndex("_id"));
        }
    }
}
