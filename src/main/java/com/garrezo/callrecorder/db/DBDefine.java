/*
 * Defines the SQLite schema of the call recorder database as string constants: table names, column
 * names, and six builder methods that each assemble one CREATE TABLE statement from those
 * constants. DBHelper runs all six statements when the database is first created, and the
 * statistics, channel, autotest and message statements on upgrade. A column constant changed here
 * changes both the created column and every query that uses the constant. No statement uses IF NOT
 * EXISTS, so running one against a database that already has that table throws.
 */
package com.garrezo.callrecorder.db;

public class DBDefine {
	/**
	 * Despite its name, this nested class holds the names for all six tables, not only
	 * call_recorder. Every member is static, so callers reach them as DBDefine.TBL_CALL_RECORDER.X
	 * without creating an instance.
	 */
	public static class TBL_CALL_RECORDER {

		/**
		 * 表名
		 */
		public final static String TABLE_NAME = "call_recorder";
		public final static String TABLE_NAME_CONTACTS = "call_contacts";
		public final static String TABLE_NAME_STAT = "call_statistics";
		public final static String TABLE_NAME_CHANNEL = "call_channel";
		public final static String TABLE_NAME_AUTOTEST = "call_autotest";
		
		/**
		 * The message table's name does not follow the call_ prefix that the other five table
		 * names share.
		 */
		public final static String MSG_TABLE = "msg_info";

		/**
		 * 主键
		 */
		public final static String _ID = "_id";

		/**
		 * SQL语句
		 */
		public static String getSql() {
			// The column constants used here are declared further down, but as compile-time
			// constants they already hold their values when this runs, so declaration order does
			// not matter.
			StringBuffer sb = new StringBuffer();
			sb.append("create table ").append(TABLE_NAME).append("(");
			// INTEGER PRIMARY KEY makes _id an alias for the SQLite rowid, and AUTOINCREMENT stops
			// ids of deleted rows from being handed out again.
			sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			// SQLite does not enforce the length in VARCHAR(n); the declared type only gives the
			// column TEXT affinity, so a path longer than 100 characters is still stored whole.
			sb.append(RECORDER_PATH).append(" VARCHAR(100), ");
			// LONG contains none of SQLite's type keywords, so the column gets NUMERIC affinity;
			// millisecond values such as 1500 are still stored as 64-bit integers.
			sb.append(RECORDER_DURATION).append(" LONG, ");
			sb.append(RECORDER_TYPE).append(" INTEGER, ");
			sb.append(UPLOAD_SUCCESS).append(" INTEGER, ");
			sb.append(UPLOAD_SECTION).append(" INTEGER, ");
			
			sb.append(RECORDER_CALLSTATU).append(" INTEGER, ");
			sb.append(RECORDER_FROM).append(" VARCHAR(50), ");
			sb.append(RECORDER_TO).append(" VARCHAR(50), ");
			sb.append(RECORDER_FID).append(" VARCHAR(50), ");
			sb.append(RECORDER_ALL_FID).append(" TEXT, ");
			
			sb.append(RECORDER_BEGIN).append(" LONG, ");
			sb.append(RECORDER_END).append(" LONG, ");
			sb.append(RECORDER_NAME).append(" VARCHAR(50), ");
			// The last column has no trailing comma, so adding a column after it means adding the
			// comma here as well.
			sb.append(RECORDER_LOCK).append(" INTEGER ");
			sb.append(");");
			return sb.toString();
		}

		public static String getContactsSql() {
			StringBuffer sb = new StringBuffer();
			// For example, this yields "create table call_contacts(_id INTEGER PRIMARY KEY
			// AUTOINCREMENT, contact_id LONG, ... contact_type INTEGER  ); ", and the trailing
			// semicolon is accepted by execSQL.
			sb.append("create table ").append(TABLE_NAME_CONTACTS).append("(");
			sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append(CONTACT_ID).append(" LONG, ");
			sb.append(CONTACT_NAME).append(" VARCHAR(100), ");
			sb.append(CONTACT_PHONE).append(" VARCHAR(50), ");
			// BLOB affinity stores the bytes exactly as they are bound, with no conversion.
			sb.append(CONTACT_ICON).append(" BLOB, ");
			sb.append(CONTACT_TYPE).append(" INTEGER ");
			sb.append(" ); ");
			return sb.toString();
		}

		public static String getAutoTestSql(){
			StringBuffer sb = new StringBuffer();
			sb.append("create table ").append(TABLE_NAME_AUTOTEST).append("(");
			sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append(AUTOTEST_USER).append(" VARCHAR(30), ");
			sb.append(AUTOTEST_TO).append(" VARCHAR(30), ");
			sb.append(AUTOTEST_RESULT).append(" INTEGER, ");
			sb.append(AUTOTEST_INFO).append(" VARCHAR(100), ");
			sb.append(AUTOTEST_RECORDER_ID).append(" INTEGER, ");
			sb.append(AUTOTEST_SEND).append(" INTEGER, ");
			sb.append(AUTOTEST_TIME).append(" LONG, ");
			sb.append(AUTOTEST_ROOT).append(" INTEGER, ");
			sb.append(AUTOTEST_DELAY).append(" INTEGER, ");
			sb.append(AUTOTEST_CHANNEL).append(" VARCHAR(10), ");
			sb.append(AUTOTEST_API).append(" VARCHAR(10) ");
			sb.append(" ); ");
			return sb.toString();
		}
		
		public static String getStatisticsSql() {
			StringBuffer sb = new StringBuffer();
			sb.append("create table ").append(TABLE_NAME_STAT).append("(");
			sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append(RECORDER_DURATION_STAT).append(" LONG, ");
			sb.append(RECORDER_FROM_STAT).append(" VARCHAR(50), ");
			sb.append(RECORDER_TO_STAT).append(" VARCHAR(50), ");
			sb.append(RECORDER_BEGIN_STAT).append(" LONG, ");
			sb.append(RECORDER_END_STAT).append(" LONG, ");
			sb.append(RECORDER_IMSI_STAT).append(" VARCHAR(100) ");
			sb.append(" ); ");
			return sb.toString();
		}

		public static String getChannelSql() {
			StringBuffer sb = new StringBuffer();
			sb.append("create table ").append(TABLE_NAME_CHANNEL).append("(");
			// This table's key column is the literal channel_id, which has the same value as
			// CHANNEL_ID, rather than the _id used by the other tables.
			sb.append("channel_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append(RECORDER_MODEL_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_TELTYPE_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_APPVER_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_ROM_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_ROOT_CHANNEL).append(" INTEGER, ");
			sb.append(RECORDER_KERNEL_CHANNEL).append(" VARCHAR(100), ");
			sb.append(RECORDER_DELAY_CHANNEL).append(" INTEGER, ");
			sb.append(RECORDER_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_API_TYPE_CHANNEL).append(" VARCHAR(50), ");
			sb.append(RECORDER_IMSI_CHANNEL).append(" VARCHAR(100), ");
			// With TEXT affinity, a flag written as the integer 1 is stored as the text "1", so
			// reads and comparisons on this column should treat it as text.
			sb.append(CHANNEL_IS_UPLOAD).append(" VARCHAR(50), ");
			sb.append(CHANNEL_CHNAGE_TIME).append(" LONG ");
			sb.append(" ); ");
			return sb.toString();
		}
		
		public static String getMessageSql() {
			StringBuffer sb = new StringBuffer();
			sb.append("create table ").append(MSG_TABLE).append("(");
			// MSG_ID is "_ID", and SQLite column names are case-insensitive, so this column also
			// answers to _id, as the key columns in the other tables do.
			sb.append(MSG_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sb.append(MSG_CONTEXT).append(" VARCHAR(512), ");
			sb.append(MSG_OPERATOR).append(" VARCHAR(50), ");
			sb.append(MSG_URL).append(" VARCHAR(256), ");
			sb.append(MSG_ISREAD).append(" VARCHAR(50), ");
			sb.append(MSG_TIME).append(" LONG ");
			sb.append(" ); ");
			return sb.toString();
		}
		
		public final static String RECORDER_PATH = "recorder_path";
		public final static String RECORDER_DURATION = "recorder_duration";
		public final static String RECORDER_TYPE = "recorder_type";
		public final static String UPLOAD_SUCCESS = "upload_success";
		public final static String UPLOAD_SECTION = "upload_section";

		public final static String RECORDER_CALLSTATU = "recorder_callstatu";
		public final static String RECORDER_FROM = "recorder_from";
		public final static String RECORDER_TO = "recorder_to";
		public final static String RECORDER_FID = "recorder_fid";
		public final static String RECORDER_ALL_FID = "recorder_all_fid";

		public final static String RECORDER_BEGIN = "recorder_begin";
		public final static String RECORDER_END = "recorder_end";
		public final static String RECORDER_NAME = "recorder_name";
		
		/**
		 * The constant's value is recorder_local, and that is the column actually created, so
		 * queries must go through this constant rather than a name built from it.
		 */
		public final static String RECORDER_LOCK = "recorder_local";


		public final static String CONTACT_ID = "contact_id";
		public final static String CONTACT_NAME = "contact_name";
		public final static String CONTACT_PHONE = "contact_phone";
		public final static String CONTACT_ICON = "contact_icon";
		public final static String CONTACT_TYPE = "contact_type";

		
		public final static String AUTOTEST_USER = "autotest_user";
		public final static String AUTOTEST_TO = "autotest_to";
		public final static String AUTOTEST_RESULT = "autotest_result";
		public final static String AUTOTEST_INFO = "autotest_info";
		public final static String AUTOTEST_RECORDER_ID = "autotest_recorder_id";
		public final static String AUTOTEST_SEND = "autotest_send";
		public final static String AUTOTEST_TIME = "autotest_time";
		
		public final static String AUTOTEST_ROOT = "autotest_root";
		public final static String AUTOTEST_DELAY = "autotest_delay";
		public final static String AUTOTEST_CHANNEL = "autotest_channel";
		public final static String AUTOTEST_API = "autotest_api";
		
		
		
		public final static String RECORDER_FROM_STAT = "recorder_from_stat";
		public final static String RECORDER_TO_STAT = "recorder_to_stat";
		public final static String RECORDER_DURATION_STAT = "recorder_duration_stat";
		public final static String RECORDER_BEGIN_STAT = "recorder_begin_stat";
		public final static String RECORDER_END_STAT = "recorder_end_stat";
		public final static String RECORDER_IMSI_STAT = "recorder_imsi_stat";
		public final static String RECORDER_IS_SUCEE_STAT = "recorder_is_success_stat";
		public final static String RECORDER_FAILD_STAT = "recorder_faild_stat";

		public final static String RECORDER_TYPE_STAT = "recorder_type_stat";
		public final static String RECORDER_FILE_PATH_STAT = "recorder_file_path_stat";
		public final static String RECORDER_ROOT_STAT = "recorder_root_stat";
		public final static String RECORDER_CHANNEL_STAT = "recorder_channel_stat";
		public final static String RECORDER_API_TYPE_STAT = "recorder_api_type_stat";
		public final static String RECORDER_KERNEL_STAT = "recorder_kernel_stat";
		public final static String RECORDER_TELTYPE_STAT = "recorder_teltype_stat";
		public final static String RECORDER_MODEL_STAT = "recorder_model_stat";
		public final static String RECORDER_ROM_STAT = "recorder_rom_stat";
		public final static String RECORDER_APPVER_STAT = "recorder_appver_stat";
		
		public final static String RECORDER_MODEL_CHANNEL = "recorder_model_channel";
		public final static String RECORDER_TELTYPE_CHANNEL = "recorder_teltype_channel";
		public final static String RECORDER_APPVER_CHANNEL = "recorder_appver_channel";
		public final static String RECORDER_ROM_CHANNEL = "recorder_rom_channel";
		public final static String RECORDER_ROOT_CHANNEL = "recorder_root_channel";
		public final static String RECORDER_KERNEL_CHANNEL = "recorder_kernel_channel";
		public final static String RECORDER_DELAY_CHANNEL = "recorder_delay_channel";
		public final static String RECORDER_CHANNEL = "recorder_channel";
		public final static String RECORDER_API_TYPE_CHANNEL = "recorder_api_type_channel";
		public final static String RECORDER_IMSI_CHANNEL = "recorder_imsi_channel";
		
		
		public final static String CHANNEL_ID = "channel_id";
		public final static String CHANNEL_IS_UPLOAD = "channel_is_upload";
		public final static String CHANNEL_CHNAGE_TIME = "channel_change_time";
		
		/**
		 * This differs from _ID above only in case, which SQLite treats as the same column name.
		 */
		public final static String MSG_ID = "_ID";
		public final static String MSG_CONTEXT = "msg_context";
		public final static String MSG_OPERATOR = "msg_operator";
		public final static String MSG_URL = "msg_url";
		public final static String MSG_ISREAD = "msg_isread";
		public final static String MSG_TIME = "msg_time";
	}
}
