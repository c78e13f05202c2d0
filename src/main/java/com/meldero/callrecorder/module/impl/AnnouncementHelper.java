package com.meldero.callrecorder.module.impl;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.data.source.AnnouncementDataSource;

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
        return getHelper().update(query, 1, new AnnouncementCountCallback(this));
    }

}
