/*
 * Maps rows of the "tbl_announcement" table through the query methods inherited from EntityHelper
 * and adds two announcement queries of its own. listAll keeps rows with type 1 that are not
 * deleted, newest time first. countUndeleted gets its number from an update rather than a select.
 */
package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;

import com.meldero.callrecorder.database.BaseEntityInSqlite;
import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.data.access.AnnouncementDataSource;
import com.meldero.data.access.AnnouncementEntity;

import java.util.List;

public class AnnouncementHelper extends EntityHelper implements AnnouncementDataSource {
    public AnnouncementHelper(MySqliteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    String getTableName() {
        return "tbl_announcement";
    }

    @Override
    String getIdColumn() {
        return "";
    }

    @Override
    IEntityInSqlite createEntityMapper() {
        return new AnnouncementEntity();
    }


    @Override
    public List listAll() {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals("type", Integer.toString(1))
                .whereEquals("deleted", String.valueOf(0))
                .setDescOrder("time");
        return getHelper().query(query, createEntityMapper());
    }

    @Override
    public int countUndeleted() {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals("deleted", String.valueOf(0));
        // The count is the number of rows that update reports as matched. The model value 1 goes
        // to AnnouncementCountCallback.toContentValues, which ignores it.
        return getHelper().update(query, 1, new AnnouncementCountCallback(this));
    }

    /**
     * Counts through update: the matched rows are rewritten with deleted = 0, which they already
     * hold, and update returns how many rows matched.
     */
    public static class AnnouncementCountCallback extends BaseEntityInSqlite {
        private AnnouncementHelper helper;

        public AnnouncementCountCallback(AnnouncementHelper helper) {
            this.helper = helper;
        }

        @Override
        public ContentValues toContentValues(Object data) {
            ContentValues values = new ContentValues();
            values.put("deleted", 0);
            return values;
        }
    }

}
