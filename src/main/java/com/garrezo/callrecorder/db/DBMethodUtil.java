/*
 * Wraps one writable SQLite database, opened through DBHelper in the constructor, and offers reads
 * and writes on six tables: call_recorder, call_contacts, call_statistics, call_channel,
 * call_autotest and msg_info. Recording rows go in through ContentValues built by convertInsert or
 * filled in by insertCallRecorder2. They come back out as BaseRecorder objects, which the query
 * methods enrich with the name, size and modification time of the recording file when that file
 * exists on disk. Methods that return a Cursor leave closing it to the caller, while methods that
 * return objects, lists, JSON or numbers close their own cursors. All methods share the one
 * database handle, so none of them can be used after releaseDB has closed it.
 */
package com.garrezo.callrecorder.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.contacts.util.StringUtil;
import com.garrezo.callrecorder.ui.ImageUtil;
import com.garrezo.callrecorder.vo.AutoTestInfo;
import com.garrezo.callrecorder.vo.BaseRecorder;
import com.garrezo.callrecorder.vo.ContactsInfo;
import com.garrezo.callrecorder.vo.MessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBMethodUtil {

    private static final boolean DEBUG_DB = false;
    /**
     * Opened once in the constructor and shared by every query, insert, update and delete below;
     * it stays open until releaseDB.
     */
    private SQLiteDatabase mSQLiteDatabase;
    private DBHelper mDBHelper;
    /**
     * Only insertAutoTestInfo uses this context, to read the time offset from the "callrecorder"
     * shared preferences.
     */
    private Context mContext;
    /**
     * Log tag for the SQLiteException messages written by the msg_info methods.
     */
    private static String TAG = "DBMethodUtil";

    /**
     * Calls getWritableDatabase right away, so any failure to open or upgrade the database
     * surfaces here rather than on the first query.
     */
    public DBMethodUtil(DBHelper mDBHelper, Context context) {
        this.mDBHelper = mDBHelper;
        this.mSQLiteDatabase = mDBHelper.getWritableDatabase();
        this.mContext = context;
    }

    /**
     * Runs one recording row through a full round trip: insert, update, delete, with a full-table
     * query after each step so the logged paths show the row appear, change and disappear. Every
     * step runs against the live call_recorder table.
     */
    private void testDB() {
        long _id = testInsert();
        testQuery();

        testUpdate(_id);
        testQuery();

        testDelete(_id);
        testQuery();

    }

    /**
     * removeCallRecorder returns the number of deleted rows, so the value logged here is a count,
     * not an id; a negative result ends the round trip with IllegalStateException.
     */
    private void testDelete(long _id) {
        long count = removeCallRecorder(_id);
        if (count < 0) {
            throw new IllegalStateException("delete failed");
        }
        Log.d("dai", "delete recorder _id = " + count);
    }

    /**
     * The _id key is required: updateCallRecorders reads it to build the WHERE clause and throws
     * IllegalArgumentException without it.
     */
    private void testUpdate(long _id) {
        ContentValues cv = new ContentValues();
        cv.put("_id", _id);
        cv.put("recorder_path", "/home/daixw/efg.mp3");
        cv.put("recorder_duration", 2000);
        long count = updateCallRecorders(cv);
        if (count < 0) {
            throw new IllegalStateException("update failed");
        }
        Log.d("dai", "update recorder count = " + count);
    }

    /**
     * Inserts a row with only a path and a duration; all other call_recorder columns take their
     * table defaults. The returned row id feeds testUpdate and testDelete.
     */
    private long testInsert() {
        ContentValues cv = new ContentValues();
        cv.put("recorder_path", "/home/daixw/abc.mp3");
        cv.put("recorder_duration", 1000);
        long _id = insertCallRecorder(cv);
        if (_id < 0) {
            throw new IllegalStateException("insert failed");
        }
        Log.d("dai", "insert recorder _id = " + _id);
        return _id;
    }

    /**
     * Logs recorder_path for every row in call_recorder, then closes the cursor it opened.
     */
    private void testQuery() {
        Cursor c = queryCallRecorders();
        if (c == null || c.getCount() < 0) {
            throw new IllegalStateException("query failed");
        }
        while (c.moveToNext()) {
            String path = c.getString(c.getColumnIndex("recorder_path"));
            Log.d("dai", "query " + path);
        }
        c.close();
    }

    /**
     * Closes the helper first and then the handle obtained from it in the constructor; after this
     * call every other method in the class operates on a closed database.
     */
    public void releaseDB() {
        if (mDBHelper != null) {
            mDBHelper.close();
        }
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }
    }

    /**
     * @param cv
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long insertCallRecorder(ContentValues cv) {
        // ContentValues keys must be call_recorder column names; convertInsert builds a matching
        // set without _id, so SQLite assigns a new row id.
        return mSQLiteDatabase.insert("call_recorder", null, cv);
    }

    /**
     * Deletes by primary key and returns the number of rows removed, 0 when no row has that _id.
     */
    public long removeCallRecorder(long _id) {
        return mSQLiteDatabase.delete("call_recorder", "_id = ?",
                new String[] { String.valueOf(_id) });
    }

    /**
     * 删除
     * @param path
     */
    public long removeCallRecorder(String path) {
        // Matches the stored path exactly, so every row with that path is removed; the return
        // value is the number of rows deleted.
        return mSQLiteDatabase.delete("call_recorder", "recorder_path"
                + " = ?", new String[] { String.valueOf(path) });
    }

    /**
     * Returns every column of every call_recorder row in table order; the caller owns the cursor
     * and must close it.
     */
    public Cursor queryCallRecorders() {
        return mSQLiteDatabase.query("call_recorder", null, null, null, null, null, null);
    }

    /**
     * 查询
     */
    public BaseRecorder queryRecorder(String filePath) {
        // Binds the path as an argument, so it is matched literally. Only the first matching row
        // is read; when no row matches the method returns null.
        String selection = "recorder_path=?";
        Cursor cursor = mSQLiteDatabase.query("call_recorder", null, selection,
                new String[] { String.valueOf(filePath) }, null, null, null);
        BaseRecorder mRecorder = null;
        if (cursor.moveToFirst()) {
            mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            
            // File metadata is filled in only when the path names an existing regular file;
            // otherwise file name, length and time keep their BaseRecorder defaults while the
            // database fields are still set.
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
        }
        if (cursor != null)
            cursor.close();

        return mRecorder;
    }
    
    /**
     * 查询
     */
    public BaseRecorder queryRecorder(long id) {
        // Unlike the path lookup, this one also reads recorder_name and recorder_local (stored as
        // the lock flag). Returns null when no row has the given id.
        String selection = "_id" + "=" + id;
        Cursor cursor = mSQLiteDatabase.query("call_recorder", null, selection, null, null,
                null, null);
        BaseRecorder mRecorder = null;
        if (cursor.moveToFirst()) {
            mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            // These two columns are looked up with getColumnIndex instead of
            // getColumnIndexOrThrow, so they go through the lenient lookup while the columns above
            // throw if absent.
            mRecorder.setRecorderName(cursor.getString(cursor.getColumnIndex("recorder_name")));
            mRecorder.setIsLock(cursor.getInt(cursor.getColumnIndex("recorder_local")));
            
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
        }
        if (cursor != null)
            cursor.close();

        return mRecorder;
    }

    /**
     * 条件查询
     * @param type
     */
    public List<BaseRecorder> queryRecordListxxxx(int type, String fileStr) {
        // Builds the filter from type and an optional search text, binding the text as LIKE
        // arguments; results are newest first by recorder_begin. This variant does not read
        // recorder_name or recorder_local.
        List<BaseRecorder> mRecorderList = new ArrayList<BaseRecorder>();
        String selection = null;
        String[] selectionArgs = null;
        // A null or empty search text filters by type alone, for example type 2 gives the
        // selection recorder_type=2 with no arguments.
        if (fileStr == null || fileStr.equals("")) {
            selection = "recorder_type" + "=" + type;
        } else {
            // With search text, types 0 and 1 match the text inside recorder_from or recorder_to,
            // types 2 and 3 match it inside recorder_path; for any other type selection stays null
            // and the query returns every row of every type.
            switch (type) {
                case 0:
                case 1:
                    selection = "recorder_type" + "=" + type + " AND ("
                            + "recorder_from" + " LIKE ?" + " OR "
                            + "recorder_to" + " LIKE ?" + ")";
                    // The text is wrapped in % on both sides for a substring match; for example
                    // "138" becomes "%138%" and is bound once per LIKE placeholder.
                    selectionArgs = new String[] { "%" + fileStr + "%", "%" + fileStr + "%" };
                    break;
                case 2:
                case 3:
                    selection = "recorder_type" + "=" + type + " AND "
                            + "recorder_path" + " LIKE ?";
                    selectionArgs = new String[] { "%" + fileStr + "%" };
                    break;
            }
        }

        String orderBy = "recorder_begin" + " DESC";
        Cursor cursor = mSQLiteDatabase.query("call_recorder", null, selection, selectionArgs, null,
                null, orderBy);
        while (cursor.moveToNext()) {
            BaseRecorder mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderCallStatu(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_callstatu")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
            mRecorderList.add(mRecorder);
        }
        if (cursor != null)
            cursor.close();

        return mRecorderList;
    }

    /**
     * 通过时间段和专线ID
     * @param type
     * @param start
     * @param end
     */
    public List<BaseRecorder> queryRecordList(int type, long start, long end) {
        // Both bounds are inclusive and compared against recorder_begin; for example start 100 and
        // end 200 keep rows whose begin value is 100, 200 or anything between. Rows come back
        // newest first.
        List<BaseRecorder> mRecorderList = new ArrayList<BaseRecorder>();
        String selection = "";
        selection = "recorder_type" + "=" + type + " AND ("
                + "recorder_begin" + ">=" + start + " AND "
                + "recorder_begin" + "<=" + end + ")";

        String orderBy = "recorder_begin" + " DESC";
        Cursor cursor = mSQLiteDatabase.query("call_recorder", null, selection, null, null,
                null, orderBy);
        while (cursor.moveToNext()) {
            BaseRecorder mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderCallStatu(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_callstatu")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
            mRecorderList.add(mRecorder);
        }
        if (cursor != null)
            cursor.close();

        return mRecorderList;
    }

    /**
     * 最小值
     * @param type
     */
    public long searchMinTime(int type) {
        // The aggregate query yields a single row whose column 0 is the smallest recorder_begin
        // for the type; minTime starts at 0 and is kept when the cursor has no row to read.
        long minTime = 0;
        String sql = "select min(" + "recorder_begin" + ") as min from "
                + "call_recorder" + " where " + "recorder_type" + "=" + type;
        Cursor c = mSQLiteDatabase.rawQuery(sql, null);
        if (c.moveToFirst()) {
            minTime = c.getLong(0);
        }

        if (c != null)
            c.close();
        return minTime;
    }

    /**
     * 未上传
     * @param type_one
     * @param type_two
     */
    public List<BaseRecorder> searchUnUpload(int type_one, int type_two) {
        // Collects rows of either of two recording types whose upload_success is 0, in table
        // order; passing the same value twice selects a single type.
        List<BaseRecorder> mRecorderList = new ArrayList<BaseRecorder>();
        String sql = " select * from " + "call_recorder";
        sql += " where (" + "recorder_type" + " = " + type_one;
        sql += " or " + "recorder_type" + " = " + type_two + ") and "
                + "upload_success" + " = 0 ";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BaseRecorder mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderCallStatu(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_callstatu")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
            mRecorderList.add(mRecorder);
        }
        if (cursor != null)
            cursor.close();

        return mRecorderList;
    }

    /**
     * 最大值
     * @param type
     */
    public long searchMaxTime(int type) {
        // Mirror of searchMinTime using max(recorder_begin); 0 is kept when the cursor has no row
        // to read.
        long maxTime = 0;
        String sql = "select max(" + "recorder_begin" + ") as max from "
                + "call_recorder" + " where " + "recorder_type" + "=" + type;
        Cursor c = mSQLiteDatabase.rawQuery(sql, null);
        if (c.moveToFirst()) {
            maxTime = c.getLong(0);
        }

        if (c != null)
            c.close();
        return maxTime;
    }

    /**
     * The _id key must be present; it selects the row and, since it stays in the values, is
     * written back with the same value. Returns the number of rows updated, 0 when the id does not
     * exist.
     */
    public long updateCallRecorders(ContentValues cv) {
        if (cv.containsKey("_id") == false) {
            throw new IllegalArgumentException("can't find _id in ContentValues");
        }
        // getAsLong returns an object that is unboxed here, so the value stored under _id must be
        // convertible to a long.
        long _id = cv.getAsLong("_id");
        return mSQLiteDatabase.update("call_recorder", cv, "_id" + "=?",
                new String[] { String.valueOf(_id) });
    }

    /**
     * Carries the id plus all recording fields except recorder_name and recorder_local, so an
     * update built from it leaves those two columns unchanged.
     */
    public ContentValues convertUpdate(BaseRecorder baseRecorder) {
        ContentValues cv = new ContentValues();
        cv.put("_id", baseRecorder.getID());
        cv.put("recorder_fid", baseRecorder.getRecorderFid());
        cv.put("recorder_all_fid", baseRecorder.getRecorderAllFid());
        cv.put("recorder_duration", baseRecorder.getRecorderDuration());
        cv.put("recorder_path", baseRecorder.getFilePath());
        cv.put("upload_section", baseRecorder.getUploadSection());
        cv.put("upload_success", baseRecorder.getUploadSuccess());
        cv.put("recorder_begin", baseRecorder.getRecorderBegin());
        cv.put("recorder_end", baseRecorder.getRecorderEnd());
        cv.put("recorder_callstatu", baseRecorder.getRecorderCallStatu());
        cv.put("recorder_from", baseRecorder.getRecorderFrom());
        cv.put("recorder_to", baseRecorder.getRecorderTo());
        cv.put("recorder_type", baseRecorder.getRecorderType());
        return cv;
    }

    /**
     * Same fields as convertUpdate but without _id, so insertCallRecorder gets a fresh row id from
     * SQLite.
     */
    public ContentValues convertInsert(BaseRecorder baseRecorder) {
        ContentValues cv = new ContentValues();
        cv.put("recorder_fid", baseRecorder.getRecorderFid());
        cv.put("recorder_all_fid", baseRecorder.getRecorderAllFid());
        cv.put("recorder_duration", baseRecorder.getRecorderDuration());
        cv.put("recorder_path", baseRecorder.getFilePath());
        cv.put("upload_section", baseRecorder.getUploadSection());
        cv.put("upload_success", baseRecorder.getUploadSuccess());
        cv.put("recorder_begin", baseRecorder.getRecorderBegin());
        cv.put("recorder_end", baseRecorder.getRecorderEnd());
        cv.put("recorder_callstatu", baseRecorder.getRecorderCallStatu());
        cv.put("recorder_from", baseRecorder.getRecorderFrom());
        cv.put("recorder_to", baseRecorder.getRecorderTo());
        cv.put("recorder_type", baseRecorder.getRecorderType());
        return cv;
    }

    /**
     * Puts exactly the same keys as convertUpdate, including _id.
     */
    public ContentValues convertAll(BaseRecorder baseRecorder) {
        ContentValues cv = new ContentValues();
        cv.put("_id", baseRecorder.getID());
        cv.put("recorder_fid", baseRecorder.getRecorderFid());
        cv.put("recorder_all_fid", baseRecorder.getRecorderAllFid());
        cv.put("recorder_duration", baseRecorder.getRecorderDuration());
        cv.put("recorder_path", baseRecorder.getFilePath());
        cv.put("upload_section", baseRecorder.getUploadSection());
        cv.put("upload_success", baseRecorder.getUploadSuccess());
        cv.put("recorder_begin", baseRecorder.getRecorderBegin());
        cv.put("recorder_end", baseRecorder.getRecorderEnd());
        cv.put("recorder_callstatu", baseRecorder.getRecorderCallStatu());
        cv.put("recorder_from", baseRecorder.getRecorderFrom());
        cv.put("recorder_to", baseRecorder.getRecorderTo());
        cv.put("recorder_type", baseRecorder.getRecorderType());
        return cv;
    }

    /**
     * The contact icon is turned into a byte array by ImageUtil and stored as a blob in
     * contact_icon alongside the id, name, phone and type; returns the new row id or -1.
     */
    public long insertContactInfoToSqlite(ContactsInfo mContactInfo, Context mContext2){
        
        byte[] iconbyte = ImageUtil.bitmapToByteArray(mContactInfo.getContactIcon(),mContext2);
        
        ContentValues cv = new ContentValues();
        cv.put("contact_id", mContactInfo.getContactId());
        cv.put("contact_name", mContactInfo.getContactName());
        cv.put("contact_phone", mContactInfo.getContactPhone());
        cv.put("contact_icon", iconbyte);
        cv.put("contact_type", mContactInfo.getContactType());
        
        return mSQLiteDatabase.insert("call_contacts", null, cv);
    }
    
    /**
     * Returns every call_contacts row of the given contact_type; the caller closes the cursor.
     */
    public Cursor queryCallRecordersPhoneList(int searchType) {
        
        String selection = "";
        selection = "contact_type" + " = "+ searchType;
        
        return mSQLiteDatabase.query("call_contacts", null, selection, null, null, null, null);
    }
    /**
     * Chooses the filter from the kind of text: text that StringUtil.isNumber accepts is matched
     * inside contact_phone, text accepted by isNumberAndLetter is matched inside contact_name, and
     * any other or empty text falls back to filtering by type alone.
     */
    public Cursor queryContactsListByNameAndType(String phoneNumName,int searchType){
        
        String selection = "";
        if(phoneNumName != null && !"".equals(phoneNumName)){
            if(StringUtil.isNumber(phoneNumName)){
                // The text is placed directly in the LIKE pattern between % signs; for example
                // "555" with type 1 yields contact_type = 1 AND contact_phone LIKE '%555%'.
                selection = "contact_type" + " = "+ searchType + " AND " + "contact_phone" + " LIKE '%" + phoneNumName + "%'";
            }else if(StringUtil.isNumberAndLetter(phoneNumName)){
                selection = "contact_type" + " = "+ searchType + " AND "+
                        "contact_name" + " LIKE '%" + phoneNumName + "%' ";
            }else{
                selection = "contact_type" + " = "+ searchType;
            }
            
        }else{
            selection = "contact_type" + " = "+ searchType;
        }
        
        return mSQLiteDatabase.query("call_contacts", null, selection, null, null, null, null);
        
    }
    
    /**
     * Returns null for a null or empty number, otherwise an open cursor that the caller must
     * close, possibly with no rows.
     */
    public Cursor queryContactsListByPhoneNum(String phoneNum){
        /*
         * 在联系人表中查找该号码，号码中的空格会先去掉。
         * */
        Cursor cursor = null;
        if(phoneNum != null && !"".equals(phoneNum)){
            
            phoneNum.indexOf("+");
            phoneNum.indexOf("#");
            phoneNum.indexOf("-");
            
            // Only spaces are removed before the exact match, so "138 0013" is looked up as
            // "1380013".
            String queryPhone = phoneNum.replaceAll(" ", "");
            String selection = "contact_phone" + " = " + "? ";
            cursor = mSQLiteDatabase.query("call_contacts", null, selection, new String[] { queryPhone }, null, null, null);
        }
        
        
        return cursor;
        
    }
    
    /**
     * Returns all stored contacts of every type; the caller closes the cursor.
     */
    public Cursor queryContactsList(){
        
        return mSQLiteDatabase.query("call_contacts", null, null, null, null, null, null);
        
    }
    
    
    /**
     * Matches the table's own _id, not contact_id, and requires the type to match as well, so a
     * row of another type with the same _id is kept. Returns the number of rows deleted.
     */
    public long delContactsByIDAndType( Integer contacts_ID,int searchType){
        /*
         * 根据联系人ID和类型来删除数据库中的联系人
         * */
        
        return mSQLiteDatabase.delete("call_contacts", "_id" + " = ? AND "+
                "contact_type" +" = ? ",
                new String[] { String.valueOf(contacts_ID),String.valueOf(searchType)});
    }
    
    /**
     * Requires an exact phone string; no spaces are stripped here, unlike
     * queryContactsListByPhoneNum.
     */
    public long delContactsByNumeberAndType(String num,int searchType){
        /*
         * 根据电话号码和类型来删除联系人表中联系人
         * */
        
        return mSQLiteDatabase.delete("call_contacts", "contact_phone" + " = ? AND "+
                "contact_type" +" = ? ",
                new String[] { String.valueOf(num),String.valueOf(searchType)});
    }
    
    /**
     * Matches on contact_id, the id taken from the phone's contacts, so every stored row for that
     * contact, whatever its type, is updated.
     */
    public int  updateContacts( long contactID,ContentValues cv){
        /*
         * 根据手机联系人表的ID，跟新联系人表中的该联系人数据
         * */
        
        
        return mSQLiteDatabase.update("call_contacts", cv, "contact_id"+" = "+contactID  , null);
    }
    
    /**
     * Every call_contacts row with exactly this phone string is updated; returns the number of
     * rows changed.
     */
    public int  updateContacts(String phoneNum,ContentValues cv){
        /*
         * 根据手机联系人表的手机号码，跟新联系人表中的该联系人数据
         * */
        
        
        return mSQLiteDatabase.update("call_contacts", cv, "contact_phone"+" = ?", new String[] { String.valueOf(phoneNum) });
    }
    
    
    /**
     * Resolves a display name from the caller's numbers and call status, stores it in
     * recorder_name and then inserts the row. The caller's ContentValues object gains the
     * recorder_name key.
     */
    public long insertCallRecorder2(ContentValues cv,Context ct) {
        
        String fromPhone = cv.getAsString("recorder_from");
        String toPhone = cv.getAsString("recorder_to");
        // recorder_callstatu must be present and hold a numeric string, otherwise Integer.valueOf
        // throws before anything is inserted.
        Integer  recoderType =Integer.valueOf( cv.getAsString("recorder_callstatu") );
        
        ContactsDataFactory mDataFactory = new ContactsDataFactory(ct);
        String name = mDataFactory.queryContactsNameByPhone(ct, fromPhone, toPhone, recoderType);
        
        // A null or empty lookup result stores the fixed fallback text instead, so recorder_name
        // is always set on rows inserted here.
        if(name != null && !"".equals(name)){
            cv.put("recorder_name", name);
        }else{
            cv.put("recorder_name", "未知");
        }
        
        return mSQLiteDatabase.insert("call_recorder", null, cv);
    }
    
    
    /**
     * Same contract as updateCallRecorders, requiring _id and returning the number of rows
     * updated, but the id is written into the WHERE clause as a number instead of being bound.
     */
    public long updateCallRecordersToLocak(ContentValues cv) {
        if (cv.containsKey("_id") == false) {
            throw new IllegalArgumentException("can't find _id in ContentValues");
        }
        long _id = cv.getAsLong("_id");
        
        return mSQLiteDatabase.update("call_recorder", cv, "_id" + " = "+_id,
                null);
    }
    
    /**
     * Builds the selection from type and search text and returns rows newest first, reading
     * recorder_name and recorder_local too. For types not listed below, including 13, a non-empty
     * search text leaves selection null, which returns rows of every type.
     */
    public List<BaseRecorder> queryRecordList2(int type, String fileStr) {
        
        List<BaseRecorder> mRecorderList = new ArrayList<BaseRecorder>();
        String selection = null;
        if (fileStr == null || fileStr.equals("")) {
            
            selection = "recorder_type" + "=" + type;
            
        } else {
            switch (type) {
                case 0:
                case 1://fileStr 可以是电话号码，也可以是名字。
                    // For call types a numeric text is searched in the from and to numbers, a text
                    // accepted by isNumberAndLetter in recorder_name, and any other text is
                    // ignored so only the type filter applies; for example "138" with type 1
                    // matches rows whose from or to contains 138.
                    if(StringUtil.isNumber(fileStr)){
                        selection = "recorder_type" + "=" + type + " AND ("
                                + "recorder_from" + " LIKE '%" + fileStr
                                + "%'" + "  "+"OR" +" "
                                + "recorder_to" + " LIKE '%" + fileStr
                                + "%'" + " )";
                    } else if(StringUtil.isNumberAndLetter(fileStr)){
                        selection = "recorder_type" + "=" + type + " AND "+
                                " "+"recorder_name" + " LIKE '%" + fileStr
                                + "%' ";
                    } else {
                        selection = "recorder_type" + "=" + type ;
                    }
                    
                    break;
                case 2:
                case 3://fileStr 按文件路径匹配。
                    // For types 2 and 3 only text accepted by isNumberAndLetter is used as a path
                    // substring; other text leaves just the type filter.
                    if(StringUtil.isNumberAndLetter(fileStr)){
                        selection = "recorder_type" + "=" + type + " AND "
                                + "recorder_path" + " LIKE '%" + fileStr
                                + "%'";
                    } else{
                        selection = "recorder_type" + "=" + type ;
                    }
                    break;
            
                case 13:
                    selection = null;
            }
        }

        String orderBy = "recorder_begin" + " DESC";
        Cursor cursor = mSQLiteDatabase.query("call_recorder", null, selection, null, null,
                null, orderBy);
        while (cursor.moveToNext()) {
            BaseRecorder mRecorder = new BaseRecorder();
            mRecorder.setID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mRecorder.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("recorder_path")));
            mRecorder.setRecorderBegin(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_begin")));
            mRecorder.setRecorderEnd(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_end")));
            mRecorder.setRecorderDuration(cursor.getLong(cursor.getColumnIndexOrThrow("recorder_duration")));
            mRecorder.setRecorderFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_fid")));
            mRecorder.setRecorderAllFid(cursor.getString(cursor.getColumnIndexOrThrow("recorder_all_fid")));
            mRecorder.setRecorderCallStatu(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_callstatu")));
            mRecorder.setRecorderFrom(cursor.getString(cursor.getColumnIndexOrThrow("recorder_from")));
            mRecorder.setRecorderTo(cursor.getString(cursor.getColumnIndexOrThrow("recorder_to")));
            mRecorder.setRecorderType(cursor.getInt(cursor.getColumnIndexOrThrow("recorder_type")));
            mRecorder.setUploadSection(cursor.getInt(cursor.getColumnIndexOrThrow("upload_section")));
            mRecorder.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("upload_success")));
            // As in queryRecorder(long), these two columns use the lenient getColumnIndex lookup.
            mRecorder.setRecorderName(cursor.getString(cursor.getColumnIndex("recorder_name")));
            mRecorder.setIsLock(cursor.getInt(cursor.getColumnIndex("recorder_local")));
            
            File file = new File(mRecorder.getFilePath());
            if (file != null && file.exists() && file.isFile()) {
                mRecorder.setFileName(file.getName());
                mRecorder.setFileLength(file.length());
                mRecorder.setRecorderTime(file.lastModified());
            }
            mRecorderList.add(mRecorder);
        }
        if (cursor != null)
            cursor.close();

        return mRecorderList;
    }

    /**
     * Holds only the upload progress fields, the file ids and the path, plus _id for
     * updateCallRecorders; other columns are left untouched by such an update.
     */
    public ContentValues convertUpUpdatePart(BaseRecorder baseRecorder) {
        ContentValues cv = new ContentValues();
        cv.put("_id", baseRecorder.getID());
        cv.put("recorder_fid", baseRecorder.getRecorderFid());
        cv.put("recorder_all_fid", baseRecorder.getRecorderAllFid());
        cv.put("upload_section", baseRecorder.getUploadSection());
        cv.put("upload_success", baseRecorder.getUploadSuccess());
        cv.put("recorder_path", baseRecorder.getFilePath());
       
        return cv;
    }

    /**
     * 
     * 通话统计
     * @param statInfoCV
     */
    public long insertStatInfo(ContentValues statInfoCV) {

        // Keys must be call_statistics column names; returns the new row id or -1.
        return mSQLiteDatabase.insert("call_statistics", null, statInfoCV);
    }
    
    /** 
     * 查询通话统计详细信息
     */
    public Cursor queryStatInfo(){
        // Returns every call_statistics row; the caller closes the cursor.
        String selection = null;
        return mSQLiteDatabase.query("call_statistics", null, selection, null, null, null, null);

        
    }
    
    /**
     * 删除指定ID的通话统计数据
     * @param statID
     */
    public long deleteStatInfo(long statID) {
        
        // Deletes by _id and returns how many rows were removed.
        return mSQLiteDatabase.delete("call_statistics", "_id" + " = ?",
                new String[] { String.valueOf(statID) });
    }
    
    /**
     * 
     * 通话线路检测信息
     * @param channelCV
     */
    public long insertChannelInfo(ContentValues channelCV) {

        // Keys must be call_channel column names; returns the new row id or -1.
        return mSQLiteDatabase.insert("call_channel", null, channelCV);
    }
    
    /** 
     * 查询通话线路检测信息
     */
    public Cursor queryChannelInfo(String isUp){
        // With a non-empty isUp only rows whose channel_is_upload equals that string are returned;
        // null or empty returns every row.
        String selection = null;
        String[] selectionArgs = null;
        if(null != isUp && !"".equals(isUp)){
            selection = "channel_is_upload" + " = ?";
            selectionArgs = new String[] { isUp };
        }
        return mSQLiteDatabase.query("call_channel", null, selection, selectionArgs, null, null, null); 
        
        
    }
    
    /** 
     * 按修改时间倒序查询通话线路检测信息
     */
    public Cursor queryOneChannelInfo(){
        // Returns every call_channel row with the most recently changed first, so the first row of
        // the cursor is the latest one.
        String selection = null;
        String orderString = "channel_change_time" +" DESC";
        return mSQLiteDatabase.query("call_channel", null, selection, null, null, null, orderString); 
        
        
    }
    
    /**
     * 
     * 更新通话线路信息
     * @param channelCV
     */
    public long updateChannelInfo(long channelID,ContentValues channelCV) {
        
        // Matches channel_id, not the table's _id; returns the number of rows updated.
        return mSQLiteDatabase.update("call_channel", channelCV, "channel_id"  +" = "+ channelID, null);

        
    }

    /**
     * 
     * 保存自动测试信息
     * @param info
     */
    public long insertAutoTestInfo(AutoTestInfo info){
        // Copies every AutoTestInfo field except the id into a new row; autotest_send is taken
        // from the object, so a new row counts as unsent when that value is 0.
        ContentValues cv = new ContentValues();
        cv.put("autotest_user", info.getUser());
        cv.put("autotest_to", info.getTo());
        cv.put("autotest_result", info.getResult());
        cv.put("autotest_info", info.getInfo());
        cv.put("autotest_recorder_id", info.getRecorderId());
        cv.put("autotest_send", info.getSendSuccessed());
        cv.put("autotest_root", info.getRoot());
        cv.put("autotest_delay", info.getDelay());
        cv.put("autotest_channel", info.getChannel());
        cv.put("autotest_api", info.getApi());
        
        SharedPreferences preferences = mContext.getSharedPreferences("callrecorder", Context.MODE_PRIVATE);
        // Adds the stored time offset in milliseconds, default 0, then divides by 1000 so
        // autotest_time is whole seconds; for example 10,000 ms plus an offset of 2,500 gives
        // 12,500 and stores 12.
        long timeDiff = preferences.getLong("timeDiff", 0);
        cv.put("autotest_time", (System.currentTimeMillis()+timeDiff)/1000);
        
        long time = mSQLiteDatabase.insert("call_autotest", null, cv);
        
        // The value is the new row id, or -1 if the insert failed, despite the local name.
        return  time;
    }
    
    /** 
     * 查询自动测试信息
     */
    public JSONArray queryAutoTestInfo(int id){
        // A non-negative id selects that one row; a negative id selects unsent rows with a
        // non-empty autotest_info. Each row becomes a JSON object keyed by column name.
        String selection = null;
        if(id >= 0){
            selection = "_id"+"="+id;
        }else {
            selection = "autotest_send"+"=0 and "+"autotest_info"+"!='' ";
        }
        
        Cursor cursor =  mSQLiteDatabase.query("call_autotest", null, selection, null, null, null, null); 
        JSONArray array = new JSONArray();
        while(cursor.moveToNext()){
            try {
                JSONObject json = new JSONObject();
                json.put("_id",cursor.getInt(cursor.getColumnIndexOrThrow("_id")) );
                json.put("autotest_user", cursor.getString(cursor.getColumnIndexOrThrow("autotest_user")));
                json.put("autotest_to", cursor.getString(cursor.getColumnIndexOrThrow("autotest_to")));
                json.put("autotest_result",cursor.getInt(cursor.getColumnIndexOrThrow("autotest_result")) );
                json.put("autotest_info", cursor.getString(cursor.getColumnIndexOrThrow("autotest_info")));
                json.put("autotest_time", cursor.getLong(cursor.getColumnIndexOrThrow("autotest_time")));
                json.put("autotest_root", cursor.getInt(cursor.getColumnIndexOrThrow("autotest_root")));
                json.put("autotest_delay", cursor.getInt(cursor.getColumnIndexOrThrow("autotest_delay")));
                json.put("autotest_channel", cursor.getString(cursor.getColumnIndexOrThrow("autotest_channel")));
                json.put("autotest_api", cursor.getString(cursor.getColumnIndexOrThrow("autotest_api")));
                array.put(json);
            } catch (IllegalArgumentException e) {
                array = null;
            } catch (JSONException e) {
                array = null;
            }
        }
        if(null != cursor)
            cursor.close();
        
        // Returns null instead of an empty array when nothing was collected, so callers must check
        // for null.
        if(null != array && array.length()>0)
            return array ;
        else 
            return null;
    }
    
    
    /**
     * 
     * 更新自动测试信息
     * @param info
     * @param flag
     */
    public int updateAutoTestInfo(AutoTestInfo info,int flag) {
        // flag 0 marks the row as sent, flag 1 replaces autotest_info, flag 2 sets the recorder id
        // on an existing row or inserts the whole info when the id is not positive; any other flag
        // changes nothing. The result is the original id, except after that insert, when it is the
        // new row id cast to int.
        int id = info.getId();
        int newId = id;
        ContentValues cv= new ContentValues();
        switch (flag) {
            case 0 :
                cv.put("autotest_send", 1);
                mSQLiteDatabase.update("call_autotest", cv, "_id"  +"=?", new String[]{String.valueOf(info.getId())});
                break;
            
            case 1 :
                 cv.put("autotest_info", info.getInfo());
                 mSQLiteDatabase.update("call_autotest", cv, "_id"  +"=?", new String[]{String.valueOf(info.getId())});
                 break;
                
            case 2:
                if(id>0){
                    cv.put("autotest_recorder_id", info.getRecorderId());
                    mSQLiteDatabase.update("call_autotest", cv, "_id"  +"=?", new String[]{String.valueOf(info.getId())});
                }else
                    newId = (int)insertAutoTestInfo(info);
                break;
               
        }
        return newId;
        
    }
    /** 
     * 查询未发送的自动测试信息
     */
    private Cursor queryAutoTestInfo(){
        // Selects every unsent row regardless of autotest_info; the public wrapper below reads it
        // into objects and closes it.
        String selection = "autotest_send" +  " = 0 " ;
        return mSQLiteDatabase.query("call_autotest", null, selection, null, null, null, null); 
        
        
    }
    
    /**
     * Each unsent row becomes an AutoTestInfo with all its columns copied, including the id;
     * returns an empty list when nothing is pending.
     */
    public ArrayList<AutoTestInfo> queryAutoTestInfoList(){
        ArrayList<AutoTestInfo> list = new ArrayList<AutoTestInfo>();
        
        Cursor cursor = queryAutoTestInfo();
        if(cursor != null)
        while (cursor.moveToNext()) {
            AutoTestInfo  info = new AutoTestInfo();
            info.setApi(cursor.getString(cursor.getColumnIndex("autotest_api")));
            info.setChannel(cursor.getString(cursor.getColumnIndex("autotest_channel")));
            info.setDelay(cursor.getInt(cursor.getColumnIndex("autotest_delay")));
            info.setRecorderId(cursor.getInt(cursor.getColumnIndex("autotest_recorder_id")));
            info.setResult(cursor.getInt(cursor.getColumnIndex("autotest_result")));
            info.setRoot(cursor.getInt(cursor.getColumnIndex("autotest_root")));
            info.setSendSuccessed(cursor.getInt(cursor.getColumnIndex("autotest_send")));
            info.setTo(cursor.getString(cursor.getColumnIndex("autotest_to")));
            info.setUser(cursor.getString(cursor.getColumnIndex("autotest_user")));
            info.setInfo(cursor.getString(cursor.getColumnIndex("autotest_info")));
            info.setTime(cursor.getLong(cursor.getColumnIndex("autotest_time")));
            info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            list.add(info);
        }
        if(null != cursor)
            cursor.close();
        
        return list;
    }
    
    /**
     * Returns null if the query itself threw SQLiteException, otherwise a list, possibly empty,
     * ordered newest first by msg_time.
     */
    public ArrayList<MessageInfo> queryAllMsg(){
        ArrayList<MessageInfo> msg = null;
        String orderString = "msg_time" + " DESC";
        Cursor mCursor = null;
        try {
            mCursor = mSQLiteDatabase.query("msg_info", null, null, null, null, null, orderString );
        } catch (SQLiteException e) {
            Log.i(TAG, "消息查询出错 e = " + e.toString());
        }
        
        if(mCursor!= null){
            msg = new ArrayList<MessageInfo>();
            while(mCursor.moveToNext()){
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setContext(mCursor.getString(mCursor.getColumnIndex("msg_context")));
                // The id is read from the column named "_ID", matching the name used by
                // updateMsgInfo and delMessageInfo.
                messageInfo.setMsgId(mCursor.getLong(mCursor.getColumnIndex("_ID")));
                messageInfo.setOperator(mCursor.getString(mCursor.getColumnIndex("msg_operator")));
                messageInfo.setTime(mCursor.getLong(mCursor.getColumnIndex("msg_time")));
                messageInfo.setUrl(mCursor.getString(mCursor.getColumnIndex("msg_url")));
                messageInfo.setIsread(mCursor.getInt(mCursor.getColumnIndex("msg_isread")));
                msg.add(messageInfo);
                
            }
            mCursor.close();
        }
        
        return msg;
        
    }
    
    /**
     * Sets msg_isread to "0" for the given message; insertMessageInfo stores "1" for new messages.
     * Returns the number of rows updated, or -1 when SQLite threw.
     */
    public long updateMsgInfo(long msgID){
        
        ContentValues cv = new ContentValues();
        cv.put("msg_isread", "0");
        long l = -1;
        try {
            l = mSQLiteDatabase.update("msg_info", cv, "_ID"+" = "+msgID , null);
        } catch (SQLiteException e) {
            Log.i(TAG, "消息更新出错 e = " + e.toString());
        }
        
        return l;
    }

    /**
     * The message time is the current system time in milliseconds, not a value from the caller;
     * returns the new row id, or -1 when SQLite threw or the insert failed.
     */
    public long insertMessageInfo(MessageInfo msginfo) {

        ContentValues cv = new ContentValues();
        cv.put("msg_context", msginfo.getContext());
        cv.put("msg_isread", "1");
        cv.put("msg_operator", msginfo.getOperator());
        cv.put("msg_time", System.currentTimeMillis());
        cv.put("msg_url", msginfo.getUrl());

        long l = -1;
        try {
            l = mSQLiteDatabase.insert("msg_info", null, cv);
        } catch (SQLiteException e) {
            Log.i(TAG, "消息插入出错 e = " + e.toString());
        }

        return l;
    }

    /**
     * Returns the number of rows deleted, 0 when the id is unknown, or -1 when SQLite threw.
     */
    public long delMessageInfo(long msgID) {

        long l = -1;
        try {
            l = mSQLiteDatabase.delete("msg_info", "_ID"+" = "+msgID, null);
        } catch (SQLiteException e) {
            Log.i(TAG, "消息删除出错 e = " + e.toString());
        }

        return l;
    }

}
