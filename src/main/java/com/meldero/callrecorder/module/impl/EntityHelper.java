/*
 * Base for per-table helpers. Each subclass supplies a table name, an id column and a row mapper.
 * The inherited methods build SQLiteQuery objects and run them through the shared MySqliteHelper.
 * Id-based methods filter on getIdColumn(). listPage and listAll order by "time" descending, so a
 * table listed this way needs that column.
 */
package com.meldero.callrecorder.module.impl;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.PageRange;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.data.access.EntityDataSource;

import java.util.List;

public abstract class EntityHelper implements EntityDataSource {
    private MySqliteHelper dbHelper;

    public EntityHelper(MySqliteHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    abstract String getTableName();

    @Override
    public int deleteById(long id) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(getIdColumn(), String.valueOf(id));
        return getHelper().delete(query);
    }

    public int deleteByIds(List ids) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName());
        // Joins the ids through CGUtil.join with a comma separator and parentheses, and passes the
        // result to whereIn as a single string.
        String idsString = CGUtil.join(",", "(", ")", ids);
        query = query.whereIn(getIdColumn(), idsString);
        return getHelper().delete(query);
    }

    abstract String getIdColumn();

    @Override
    public int updateById(long id, Object model) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(getIdColumn(), String.valueOf(id));
        return getHelper().update(query, model, createEntityMapper());
    }

    @Override
    public long insert(Object model) {
        return getHelper().insert(getTableName(), model, createEntityMapper());
    }

    @Override
    public Object findById(long id) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(getIdColumn(), String.valueOf(id));
        // Uses the dbHelper field directly, the same object getHelper returns.
        return dbHelper.queryOne(query, createEntityMapper());
    }

    /**
     * pageEnd acts as the page size and pageStart as a zero-based page index. For example, start 2
     * and end 20 give limit 20 and offset 40, which is rows 41 to 60. A null range lists every
     * row.
     */
    public List listPage(PageRange pageRange) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .setDescOrder("time");
        if (pageRange != null) {
            query.setLimit(pageRange.getPageEnd()).setOffset((long) (pageRange.getPageStart()
                    * pageRange.getPageEnd()));
        }

        return getHelper().query(query, createEntityMapper());
    }

    abstract IEntityInSqlite createEntityMapper();

    public MySqliteHelper getHelper() {
        return dbHelper;
    }

    @Override
    public List listAll() {
        return listPage(null);
    }


}
