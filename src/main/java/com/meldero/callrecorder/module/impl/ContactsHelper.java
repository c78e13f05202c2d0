/*
 * Keeps a list of phone numbers with an action value in "tbl_contacts_list", through
 * EntityHelper's MySqliteHelper. ItemContacts is the row model, and ContactsInSqlite maps it to
 * the number and action columns. Lookups, counts and grouped lists filter by number or action.
 * replaceContact deletes every row for a number before inserting one, while updateContact only
 * rewrites existing rows.
 */
package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.callrecorder.module.CGListManageInfo;
import com.meldero.data.access.ContactsDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsHelper extends EntityHelper implements ContactsDataSource {
    public ContactsHelper(MySqliteHelper dbHelper) {
        super(dbHelper);
    }


    @Override
    public int getActionByNumber(String number) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(InnerColumns
                        .NUMBER, number);

        ContactsHelper.ItemContacts res = (ContactsHelper.ItemContacts) getHelper().queryOne(query, createEntityMapper());
        if (res == null) {
            // action for a number that is not in the list
            return 4;
        }
        return res.getAction();
    }

    @Override
    public int deleteByNumbers(List numbers) {
        List<SQLiteQuery> list = new ArrayList<SQLiteQuery>();
        Iterator<String> numberIter = numbers.iterator();
        while (numberIter.hasNext()) {
            String number = numberIter.next();
            list.add(SQLiteQuery.forTable(getTableName()).whereEquals(InnerColumns.NUMBER, number));
        }

        return getHelper().deleteBatch(list);
    }

    /****
     * get the contacts by action
     */
    @Override
    public CGListManageInfo getListByAction(int action) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(InnerColumns
                        .ACTION, String.valueOf(action))
                .setGroupBy(InnerColumns.NUMBER);

        // Grouping by number makes a number stored several times under this action appear once.
        List<ContactsHelper.ItemContacts> objs = (List<ContactsHelper.ItemContacts>) getHelper().query(query, createEntityMapper());

        List persons = new ArrayList(objs.size());
        for (ContactsHelper.ItemContacts contacts : objs) {
            // Only the number is known from this table, so each Person gets null for its other
            // field.
            CGListManageInfo.Person person = new CGListManageInfo.Person(
                    null, contacts.getNumber());
            persons.add(person);
        }
        CGListManageInfo listManageInfo = new CGListManageInfo(action, persons);

        return listManageInfo;
    }

    @Override
    String getTableName() {
        return "tbl_contacts_list";
    }

    private static class InnerColumns {
        private static final String NUMBER = "number";
        private static final String ACTION = "action";
    }

    @Override
    String getIdColumn() {
        return null;
    }

    @Override
    public boolean updateContact(String phoneNumber, int action) {
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(InnerColumns.NUMBER, phoneNumber);
        ContactsHelper.ItemContacts contacts = new ContactsHelper.ItemContacts();
        contacts.setAction(action);
        contacts.setNumber(phoneNumber);
        return getHelper().update(query, contacts, createEntityMapper()) > 0;
    }

    @Override
    public int countByAction(int action) {
        // Selects count(action) under the alias "counts", which ContactsCountCallback reads back
        // by that name.
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .setColumns(new String[]{"count(action) as counts"})
                .whereEquals(InnerColumns.ACTION, String.valueOf(action));
        return (Integer) getHelper().queryOne(query, new ContactsCountCallback(this));
    }

    public static class ContactsCountCallback extends MySqliteHelper.OneDataExtractor<Integer> {
        private ContactsHelper helper;

        public ContactsCountCallback(ContactsHelper helper) {
            this.helper = helper;
        }

        @Override
        public Integer fromCursor(Cursor cursor) {
            return cursor.getInt(cursor.getColumnIndex("counts"));
        }
    }

    @Override
    public void replaceContact(String number, int actionType) {
        // Deletes then inserts. If the insert returns an id of 0 or less, a SQLiteException with
        // an empty message is thrown after the old rows are already deleted.
        SQLiteQuery query = SQLiteQuery.forTable(getTableName())
                .whereEquals(InnerColumns
                        .NUMBER, number);
        getHelper().delete(query);
        ContactsHelper.ItemContacts contacts = new ContactsHelper.ItemContacts();
        contacts.setAction(actionType);
        contacts.setNumber(number);
        long id = getHelper().insert(getTableName(), contacts, createEntityMapper());
        if (id <= 0) {
            throw new SQLiteException("");
        }
    }

    @Override
    IEntityInSqlite createEntityMapper() {
        return new ContactsInSqlite();
    }


    public static class ItemContacts {
        public String getNumber() {
            return number;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getAction() {
            return action;
        }

        private String number;
        private int action;
    }


    public static class ContactsInSqlite implements IEntityInSqlite<ContactsHelper.ItemContacts> {

        /**
         * Reads action and number by column name from the cursor's current row.
         */
        @Override
        public ItemContacts fromCursor(Cursor cursor) {


            ItemContacts obj = new ItemContacts();
            obj.setAction(cursor.getInt(cursor.getColumnIndex(InnerColumns.ACTION)));
            obj.setNumber(cursor.getString(cursor.getColumnIndex(InnerColumns.NUMBER)));
            return obj;

        }

        @Override
        public ContentValues toContentValues(ItemContacts obj) {
            ContentValues cv = new ContentValues();
            cv.put(InnerColumns.NUMBER, obj.getNumber());
            cv.put(InnerColumns.ACTION, obj.getAction());

            return cv;
        }
    }
}
